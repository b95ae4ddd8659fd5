/*
 * Runnable whose run does nothing. CancelDialogListener3 starts it as its click action.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

class NoOpTask implements Runnable
{
    NoOpTask(CancelDialogListener3 listener)
    {
        this.listener = listener;
    }

    final CancelDialogListener3 listener;

    @Override
    public void run()
    {

    }
}
