/*
 * Sends the rmScene request for the item's sceneId, then posts message 3 to the activity's
 * refreshHandler. The key segment is always inserted, unlike in the opScene request, which drops
 * it when the key is blank.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;

class SceneDeleteRunnable implements Runnable
{
    final SceneDeleteClickListener owner;
    private final SceneItem item;
    
    SceneDeleteRunnable(final SceneDeleteClickListener owner, final SceneItem item) {
        this.owner = owner;
        this.item = item;
    }
    
    @Override
    public void run() {
        this.owner.activity.client.get("http://" + AppConfig.hostAddress + ":" + AppConfig.portNumber + "/" + this.owner.activity.key + "/cgi-bin/rmScene.cgi?sid=" + this.item.sceneId);
        final Message message = new Message();
        message.what = 3;
        this.owner.activity.refreshHandler.sendMessage(message);
    }
}
