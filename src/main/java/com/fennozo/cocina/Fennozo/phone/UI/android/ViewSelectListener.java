/*
 * Sends the clicked view as the payload of code 1 to the activity's uiHandler; obtainMessage binds
 * the message to that handler, which processes it on its own thread.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;
import android.view.View;

class ViewSelectListener implements View.OnClickListener {
    final IPCamActivity activity;

    ViewSelectListener(IPCamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Message msg = this.activity.uiHandler.obtainMessage();
        msg.obj = v;
        msg.what = 1;
        msg.sendToTarget();
    }
}
