/*
 * Timer task that closes IPCamActivity by calling finish from whichever thread runs the task.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import java.util.TimerTask;

class FinishActivityTask extends TimerTask {
    final IPCamActivity activity;

    FinishActivityTask(IPCamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.finish();
    }
}
