package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

class SchedulingServiceConnection implements ServiceConnection {
    final SchedulingActivity activity;
    SchedulingServiceConnection(SchedulingActivity activity){
        this.activity = activity;
    }

    public void onServiceConnected(ComponentName name, IBinder service) {
        // The bound service must return a binder that is a SchedulingService, or this cast throws
        // ClassCastException.
        activity.dataStore = (SchedulingService) service;
    }

    /**
     * Only logs; dataStore keeps the old reference.
     */
    public void onServiceDisconnected(ComponentName name) {
        Log.w("service", "service err");
    }
}
