/*
 * Switches a PermissionSettingActivity between busy and idle on the UI thread: what=-1 shows the
 * loading indicator and hides saveButton, and what=0 hides the indicator and shows saveButton
 * again. Other codes change nothing.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class PermissionHandler
        extends Handler {

    PermissionSettingActivity activity;

    PermissionHandler(PermissionSettingActivity paramAutomationSettingActivity) {
        activity = paramAutomationSettingActivity;
    }

    public void handleMessage(Message paramMessage) {
        if (paramMessage.what == -1) {
            AppState.getInstance().showLoading();
            activity.saveButton.setVisibility(View.GONE);
        }
        if (paramMessage.what == 0) {
            AppState.getInstance().hideLoading();
            activity.saveButton.setVisibility(View.VISIBLE);
        }
        int what = paramMessage.what;
    }
}
