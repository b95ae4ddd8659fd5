package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;
import android.os.Message;

/**
 * Handles the Cancel button on the "are you sure you want to change the port?" dialogue
 */
class PortCancelListener implements DialogInterface.OnClickListener {
    final SettingsHandler parent;

    PortCancelListener(SettingsHandler settingsHandler) {
        this.parent = settingsHandler;
    }

    // Reset the port to the old value and hide the progress bar
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.parent.activity.servicePortEdit != null) {
            // Restores the current port so a later save sees no change and does not ask again.
            this.parent.activity.servicePortEdit.setText(AppConfig.portNumber);
        }
        Message hideLoadingMessage = new Message();
        hideLoadingMessage.what = 0;
        // Code 0 hides the loading indicator and shows the save button again.
        this.parent.activity.uiHandler.sendMessage(hideLoadingMessage);
    }
}
