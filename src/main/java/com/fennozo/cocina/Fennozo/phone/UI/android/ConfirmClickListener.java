/*
 * Plays the shared click feedback, then saves the entered camera through the activity's
 * startSaving.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final IPCamAddActivity activity;

    ConfirmClickListener(IPCamAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        StringUtils.getInstance().playClickFeedback();
        this.activity.startSaving();
    }
}
