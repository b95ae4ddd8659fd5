/*
 * Timer task that, on each tick, starts a new thread running RecordingStatusChecker for its camera
 * id, so the network check stays off the timer's thread.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import java.util.TimerTask;

class RecordingPollTask extends TimerTask {
    private final String cameraId;
    final CameraViewer viewer;

    RecordingPollTask(CameraViewer viewer, String id) {
        this.viewer = viewer;
        this.cameraId = id;
    }

    @Override
    public void run() {
        new Thread(new RecordingStatusChecker(this, this.cameraId)).start();
    }
}
