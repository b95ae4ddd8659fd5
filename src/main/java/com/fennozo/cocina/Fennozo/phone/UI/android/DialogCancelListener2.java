/*
 * Negative-button handler for the schedule dialog; a click does nothing beyond the dismissal
 * AlertDialog performs itself, so no activity state changes.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;

class DialogCancelListener2 implements DialogInterface.OnClickListener {
    final ScheduleDialogClickListener owner;

    DialogCancelListener2(ScheduleDialogClickListener paramScheduleDialogClickListener) {
        owner = paramScheduleDialogClickListener;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    }
}
