/*
 * Runs on its own thread after the port change is confirmed. It saves the new port to the stored
 * server entry and asks the device, still on the current port, to switch. A reply containing
 * "fail" puts the old entry back and shows an error toast. It then saves through StringUtils,
 * closes the database and tells the UI handler to hide loading.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;

/**
 * Change the port; restore the old one and show an error message in case of failure
 */
class PortChangeTask implements Runnable {
    final PortConfirmListener parent;

    PortChangeTask(PortConfirmListener portConfirmListener) {
        this.parent = portConfirmListener;
    }

    @Override
    public void run() {
        // parent.parent.activity goes from PortConfirmListener through SettingsHandler to the
        // settings activity.
        DatabaseManager databaseManager = DatabaseManager.getInstance(this.parent.parent.activity);
        databaseManager.init();
        if (this.parent.parent.activity.servicePortEdit != null) {
            // The new port is written before the request, so the save in the failure branch is
            // what rolls it back.
            databaseManager.saveServer("self", AppConfig.hostAddress, this.parent.parent.activity.servicePortEdit.getText().toString().trim(), AppConfig.userName, AppConfig.password);
            new HttpRequester(AppConfig.userName, AppConfig.password);
            HttpRequester client = HttpRequester.getInstance();
            // The request goes to the old port, since AppConfig.portNumber changes only on
            // success. A reply containing "fail" in any letter case counts as failure.
            if (client.get("http://" + AppConfig.hostAddress + ":" + AppConfig.portNumber + "/cgi-bin/changePort.cgi?p=" + this.parent.parent.activity.servicePortEdit.getText().toString().trim()).toLowerCase().indexOf("fail") != -1) {
                databaseManager.saveServer("self", AppConfig.hostAddress, AppConfig.portNumber, AppConfig.userName, AppConfig.password);
                AppState.getInstance().showToast(this.parent.parent.activity.getResources().getString(R.string.setwrongport));
            } else {
                // The gateway answers on the new port from now on.
                AppConfig.portNumber = this.parent.parent.activity.servicePortEdit.getText().toString().trim();
            }
            StringUtils.getInstance().saveCurrentEntry();
            databaseManager.close();
            Message hideLoadingMessage = new Message();
            hideLoadingMessage.what = 0;
            // Message 0 makes SettingsHandler hide loading and show the save button again; it is
            // sent only when the port field exists.
            this.parent.parent.activity.uiHandler.sendMessage(hideLoadingMessage);
        }
    }
}
