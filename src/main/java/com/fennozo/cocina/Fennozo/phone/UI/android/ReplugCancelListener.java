/*
 * Negative-button callback of the code 12 dialog. It starts a ContinueTask thread, which posts
 * message 2 to cancel the dialog and hide loading.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;

class ReplugCancelListener implements DialogInterface.OnClickListener {
    final ControlHandler handler;

    ReplugCancelListener(ControlHandler handler2) {
        this.handler = handler2;
    }

    public void onClick(DialogInterface dialog, int which) {
        new Thread(new ContinueTask(this)).start();
    }
}
