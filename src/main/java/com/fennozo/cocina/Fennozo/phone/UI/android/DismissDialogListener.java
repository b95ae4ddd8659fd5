/*
 * A dialog button listener that only dismisses its dialog. The scene editor stays open, so the
 * user can fix the missing input and save again.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener
{
    final ScenesUiHandler handler;
    
    DismissDialogListener(final ScenesUiHandler handler) {
        this.handler = handler;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        dialogInterface.dismiss();
    }
}
