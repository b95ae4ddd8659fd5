/*
 * Plays the shared click feedback, then starts the activity's camera search through startSearch.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final IPCamAddActivity activity;

    CancelClickListener(IPCamAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        StringUtils.getInstance().playClickFeedback();
        this.activity.startSearch();
    }
}
