/*
 * A dialog button listener that cancels its dialog and then finishes the scene-setting activity.
 * ScenesUiHandler uses it for the no-device notice.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;

class FinishDialogListener implements DialogInterface.OnClickListener
{
    final ScenesUiHandler handler;
    
    FinishDialogListener(final ScenesUiHandler handler) {
        this.handler = handler;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        dialogInterface.cancel();
        this.handler.activity.finish();
    }
}
