/*
 * Dialog button listener that dismisses the dialog and then finishes the activity of the
 * AutomationHandler it was built with.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;

class ExitDialogListener2 implements DialogInterface.OnClickListener {
    final AutomationHandler owner;

    ExitDialogListener2(final AutomationHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        dialogInterface.cancel();
        this.owner.activity.finish();
    }
}
