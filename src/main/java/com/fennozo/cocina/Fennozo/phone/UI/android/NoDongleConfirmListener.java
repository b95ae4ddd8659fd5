/*
 * Confirm callback of the code 14 warning dialog. It starts an EmptyTask thread, so the press only
 * closes the dialog.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;

class NoDongleConfirmListener implements DialogInterface.OnClickListener {
    final ControlHandler handler;

    NoDongleConfirmListener(ControlHandler handler2) {
        this.handler = handler2;
    }

    public void onClick(DialogInterface dialog, int which) {
        new Thread(new EmptyTask(this)).start();
    }
}
