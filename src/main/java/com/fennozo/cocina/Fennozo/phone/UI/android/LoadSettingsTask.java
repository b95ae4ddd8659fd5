package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;

/**
 * Loads the settings and then updates the UI
 */
class LoadSettingsTask implements Runnable {
    final GeneralSettingActivity activity;

    LoadSettingsTask(GeneralSettingActivity generalSettingActivity) {
        this.activity = generalSettingActivity;
    }

    @Override
    public void run() {
        // Fetching the values
        this.activity.loadArmDelay();
        this.activity.loadTimeZones();

        // Updating the UI with the newly fetched values and hiding the progress bar
        Message prefillMessage = new Message();
        prefillMessage.what = 1;
        this.activity.uiHandler.sendMessage(prefillMessage);
        Message hideProgressMessage = new Message();
        hideProgressMessage.what = 0;
        this.activity.uiHandler.sendMessage(hideProgressMessage);
    }
}
