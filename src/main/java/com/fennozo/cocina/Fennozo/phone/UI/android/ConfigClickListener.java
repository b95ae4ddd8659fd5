package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.view.View;

/**
 * Plays click feedback, then calls save on every click.
 */
class ConfigClickListener implements View.OnClickListener {
    final ZWaveConfigSetActivity activity;

    ConfigClickListener(ZWaveConfigSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        StringUtils.getInstance().playClickFeedback();
        activity.save();
    }
}
