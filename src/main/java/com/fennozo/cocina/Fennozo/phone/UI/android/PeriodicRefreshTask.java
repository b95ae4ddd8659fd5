/*
 * TimerTask that calls the owner's applySearchResults on each run, on the Timer's background
 * thread.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import java.util.TimerTask;

class PeriodicRefreshTask extends TimerTask
{
    PeriodicRefreshTask(StringUtils owner)
    {
        this.owner = owner;
    }

    final StringUtils owner;

    @Override
    public void run()
    {
        this.owner.applySearchResults();
    }
}
