package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Binder;

/**
 * Binder given to bound clients; getService hands them the FennozoService itself.
 */
public class SchedulingService extends Binder {
    final FennozoService service;

    public SchedulingService(final FennozoService service) {
        this.service = service;
    }

    FennozoService getService() {
        return this.service;
    }

}
