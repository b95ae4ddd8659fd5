/*
 * Forwards clicks from a view to the GeneralSettingActivity given at construction; the activity
 * reference is the only state kept.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.view.View;

/**
 * Plays click feedback and runs the activity's fetchSettingsAsync()
 */
class ApplyClickListener2 implements View.OnClickListener {
    final GeneralSettingActivity activity;

    ApplyClickListener2(GeneralSettingActivity generalSettingActivity) {
        this.activity = generalSettingActivity;
    }

    @Override
    public void onClick(View v) {
        // Feedback is played before the activity call, so it plays even when that call throws.
        StringUtils.getInstance().playClickFeedback();
        this.activity.fetchSettingsAsync();
    }
}
