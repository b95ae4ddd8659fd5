package com.fennozo.cocina.Fennozo.phone.UI.android;

import java.util.TimerTask;

class PeriodicRefreshTask extends TimerTask
{
    PeriodicRefreshTask(CameraHub owner)
    {
        this.owner = owner;
    }

    final CameraHub owner;

    @Override
    public void run()
    {
        this.owner.applySearchResults();
    }
}
