/*
 * Dialog button listener that starts a new thread running WirelessSettingsTask, which opens the
 * system wireless settings screen.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;

class SettingsOpenListener implements DialogInterface.OnClickListener
{
    SettingsOpenListener(MainMessageHandler handler)
    {
        this.handler = handler;
    }

    final MainMessageHandler handler;

    @Override
    public void onClick(DialogInterface arg0, int arg1)
    {
        Thread th = new Thread(new WirelessSettingsTask(this));
        th.start();
    }
}
