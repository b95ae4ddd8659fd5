/*
 * Positive-button callback for the warning dialog built by message 10. It takes no action of its
 * own, and AlertDialog closes the dialog after the press.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;

class AddWarningListener implements DialogInterface.OnClickListener {
    final ControlHandler handler;

    AddWarningListener(ControlHandler handler2) {
        this.handler = handler2;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
