/*
 * Turns two message codes from AutomationActivity into blocking alert dialogs. Code 0 reports that
 * there is no device, and its confirm button is handled by ExitDialogListener2. Code 1 warns about
 * a missing dongle. Neither dialog can be cancelled, so the confirm button is the only way to
 * dismiss it.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

class AutomationHandler extends Handler {
    final AutomationActivity activity;

    AutomationHandler(AutomationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            builder.setMessage(R.string.nodevice);
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.confirm, new ExitDialogListener2(this));
            builder.create().show();
        }
        if (message.what == 1) {
            // Any dialog already stored on the activity is cancelled first, because the warning
            // takes its place in the same field.
            if (this.activity.dialog != null) {
                this.activity.dialog.cancel();
            }
            AlertDialog.Builder builder2 = new AlertDialog.Builder(this.activity);
            builder2.setCancelable(false);
            builder2.setMessage(R.string.nozwavedongle);
            String text = (String) message.obj;
            builder2.setTitle(R.string.warning);
            builder2.setPositiveButton(R.string.confirm, new NoOpDialogListener(this));
            this.activity.dialog = builder2.create();
            this.activity.dialog.show();
        }
    }
}
