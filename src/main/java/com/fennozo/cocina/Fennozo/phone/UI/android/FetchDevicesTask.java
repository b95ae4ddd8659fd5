package com.fennozo.cocina.Fennozo.phone.UI.android;

/**
 * Wraps parseDevices so it can be handed to a Thread or Handler.
 */
class FetchDevicesTask implements Runnable {
    final ZWaveConfigSetActivity activity;

    FetchDevicesTask(ZWaveConfigSetActivity activity2) {
        this.activity = activity2;
    }

    public void run() {
        this.activity.parseDevices();
    }
}
