/*
 * Dialog button listener that starts a new thread running NoOpTask, whose run body is empty, so a
 * click causes no work beyond the dialog's own handling.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;

class CancelDialogListener3 implements DialogInterface.OnClickListener
{
    CancelDialogListener3(MainMessageHandler handler)
    {
        this.handler = handler;
    }

    final MainMessageHandler handler;

    @Override
    public void onClick(DialogInterface arg0, int arg1)
    {
        Thread th = new Thread(new NoOpTask(this));
        th.start();
    }
}
