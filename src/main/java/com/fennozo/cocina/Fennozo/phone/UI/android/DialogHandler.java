/*
 * Handler that turns two message codes into modal alert dialogs, which it keeps in
 * FennozoActivity.progressDialog. Code 2 offers the network settings or exit. Each of those
 * buttons hands off to a listener that starts a worker thread. Code 3 shows a message chosen by
 * the sender, with a confirm button that leads to RetryListener's reconnect path. Other codes are
 * ignored.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

class DialogHandler extends Handler {
    final FennozoActivity activity;

    DialogHandler(final FennozoActivity fennozoActivity) {
        this.activity = fennozoActivity;
    }

    @Override
    public void handleMessage(final Message message) {
        if (message.what == 2) {
            final AlertDialog.Builder progressDialog = new AlertDialog.Builder(AppState.getInstance().activity);
            progressDialog.setMessage(R.string.opennetwork);
            progressDialog.setCancelable(false);
            // A dialog that is still showing is cancelled first, so the single progressDialog
            // field never loses track of a visible dialog when it is overwritten.
            if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                this.activity.progressDialog.cancel();
            }
            this.activity.progressDialog = progressDialog.create();
            final NetworkSettingsListener networkSettingsListener = new NetworkSettingsListener(this);
            final NetworkExitListener networkExitListener = new NetworkExitListener(this);
            this.activity.progressDialog.setTitle(R.string.message);
            this.activity.progressDialog.setButton(this.activity.getResources().getString(R.string.setnetwork), networkSettingsListener);
            this.activity.progressDialog.setButton2(this.activity.getResources().getString(R.string.exit), networkExitListener);
            this.activity.progressDialog.show();
        }
        if (message.what == 3) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(AppState.getInstance().activity);
            // The sender must put a boxed string resource id in obj; any other type makes this
            // cast throw.
            builder.setMessage((int)message.obj);
            builder.setCancelable(false);
            if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                this.activity.progressDialog.cancel();
            }
            this.activity.progressDialog = builder.create();
            final RetryListener retryListener = new RetryListener(this);
            this.activity.progressDialog.setTitle(R.string.message);
            this.activity.progressDialog.setButton(this.activity.getResources().getString(R.string.confirm), retryListener);
            this.activity.progressDialog.show();
        }
    }
}
