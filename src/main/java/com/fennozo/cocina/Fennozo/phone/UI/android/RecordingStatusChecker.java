/*
 * Asks isRecording.cgi whether one camera is recording and posts the answer to the viewer's
 * handler as code 5 with a Boolean. The reply counts as recording only if, once trimmed, it equals
 * the id followed by "/true". For id 3 that is "3/true"; any other text gives false.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;

class RecordingStatusChecker implements Runnable {
    private final String cameraId;
    final RecordingPollTask pollTask;

    RecordingStatusChecker(RecordingPollTask pollTask, String id) {
        this.pollTask = pollTask;
        this.cameraId = id;
    }

    @Override
    public void run() {
        HttpRequester client = new HttpRequester();
        client.user = AppConfig.userName;
        client.pwd = AppConfig.password;
        boolean isRecording = client.get("http://" + AppConfig.hostAddress + ":" + AppConfig.portNumber + "/cgi-bin/isRecording.cgi?id=" + this.cameraId).trim().equals(this.cameraId + "/true");
        Message msg = new Message();
        msg.obj = Boolean.valueOf(isRecording);
        msg.what = 5;
        this.pollTask.viewer.handler.sendMessage(msg);
    }
}
