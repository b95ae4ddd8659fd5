package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class StatusReceiver extends BroadcastReceiver
{
    StatusReceiver(StatusReceiverHost owner)
    {
        this.owner = owner;
    }

    final StatusReceiverHost owner;

    @Override
    public void onReceive(Context arg0, Intent arg1)
    {
        CameraHub.getInstance().muteAudio();
    }
}
