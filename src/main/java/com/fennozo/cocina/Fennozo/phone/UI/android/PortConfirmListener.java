package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;

/**
 * Handles the Confirm button on the "are you sure you want to change the port?" dialogue
 */
class PortConfirmListener implements DialogInterface.OnClickListener {
    final SettingsHandler parent;

    PortConfirmListener(SettingsHandler settingsHandler) {
        this.parent = settingsHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The port change makes an HTTP request and database writes, so it runs on a new thread.
        new Thread(new PortChangeTask(this)).start();
    }
}
