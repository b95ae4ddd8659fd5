/*
 * Opens the system wireless settings screen through the owner's appContext. SettingsOpenListener
 * runs it on a new thread.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.Intent;

class WirelessSettingsTask implements Runnable
{
    WirelessSettingsTask(SettingsOpenListener listener)
    {
        this.listener = listener;
    }

    final SettingsOpenListener listener;

    @Override
    public void run()
    {
        listener.handler.owner.appContext.startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
    }
}
