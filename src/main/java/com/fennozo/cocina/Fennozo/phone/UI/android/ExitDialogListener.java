/*
 * Confirm handler for the no-device dialog: closes the dialog, then finishes the activity that
 * owns the EquipmentHandler.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
    final EquipmentHandler owner;

    ExitDialogListener(EquipmentHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // user clicked exit button, return
        dialog.cancel();
        owner.activity.finish();
    }
}
