/*
 * Broadcast receiver that calls muteAudio on StringUtils.getInstance() for every intent it
 * receives. It does not read the intent's action or extras.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class StatusReceiver extends BroadcastReceiver
{
    StatusReceiver(DeviceStateMonitor owner)
    {
        this.owner = owner;
    }

    final DeviceStateMonitor owner;

    @Override
    public void onReceive(Context arg0, Intent arg1)
    {
        StringUtils.getInstance().muteAudio();
    }
}
