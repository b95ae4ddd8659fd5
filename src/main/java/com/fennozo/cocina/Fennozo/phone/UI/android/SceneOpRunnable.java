package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.util.Log;

/**
 * Sends one scene operation; the reply is only logged.
 */
class SceneOpRunnable implements Runnable
{
    final ScenesActivity activity;
    private final String sceneId;
    private final String op;
    
    SceneOpRunnable(final ScenesActivity activity, final String sceneId, final String op) {
        this.activity = activity;
        this.sceneId = sceneId;
        this.op = op;
    }
    
    @Override
    public void run() {
        // A blank key drops the path segment: key "" with sid 5 and op "on" gives
        // /cgi-bin/opScene.cgi?sid=5&op=on.
        final String string = "http://" + AppConfig.hostAddress + ":" + AppConfig.portNumber + ((this.activity.key.trim().equals("")) ? "" : ("/" + this.activity.key)) + "/cgi-bin/opScene.cgi?sid=" + this.sceneId + "&op=" + this.op;
        final String request = this.activity.client.get(string);
        Log.w("run url", String.valueOf(string) + "--");
        Log.w("run result", String.valueOf(request) + "--");
    }
}
