/*
 * A dialog button listener that cancels its dialog and then finishes the scenes activity.
 * SceneMessageHandler uses it for the no-configuration notice on message 0.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;

class FinishOnConfirmListener implements DialogInterface.OnClickListener
{
    final SceneMessageHandler handler;
    
    FinishOnConfirmListener(final SceneMessageHandler handler) {
        this.handler = handler;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        dialogInterface.cancel();
        this.handler.activity.finish();
    }
}
