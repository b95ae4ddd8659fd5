/*
 * When the service binds, stores the binder as a SchedulingService in owner.searchHelper and
 * starts a ServiceStartTask thread that uses it. Disconnection only logs a warning and leaves
 * searchHelper set.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

class ServiceConnectionHandler implements ServiceConnection
{
    ServiceConnectionHandler(StringUtils owner)
    {
        this.owner = owner;
    }

    final StringUtils owner;

    @Override
    public void onServiceConnected(ComponentName className, IBinder manager)
    {
        // The cast throws ClassCastException if the bound service returns any other binder type.
        this.owner.searchHelper = (SchedulingService)manager;

        Thread th = new Thread(new ServiceStartTask(this));
        th.start();
    }

    @Override
    public void onServiceDisconnected(ComponentName arg0)
    {
        Log.w("service", "service err");
    }
}
