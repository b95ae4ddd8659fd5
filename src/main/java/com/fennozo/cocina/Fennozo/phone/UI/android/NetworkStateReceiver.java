/*
 * Broadcast receiver that reads the active network from ConnectivityManager and copies its state
 * into shared flags. The monitor's batteryLow takes the connected state, AppConfig.isBusy takes
 * its inverse, and AppConfig.pendingCommand takes the local IP from StringUtils, or "" when that
 * is null.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class NetworkStateReceiver extends BroadcastReceiver {
    final DeviceStateMonitor manager;

    NetworkStateReceiver(DeviceStateMonitor deviceStateMonitor) {
        this.manager = deviceStateMonitor;
    }

    public void onReceive(Context arg0, Intent arg1) {
        NetworkInfo ni = ((ConnectivityManager) arg0.getSystemService("connectivity")).getActiveNetworkInfo();
        // No active network counts as disconnected: isBusy is set and pendingCommand is emptied,
        // but batteryLow keeps its previous value.
        if (ni == null) {
            AppConfig.isBusy = true;
            AppConfig.pendingCommand = "";
            return;
        }
        this.manager.batteryLow = ni.isConnected();
        AppConfig.isBusy = !ni.isConnected();
        String localip = StringUtils.getLocalIp();
        if (localip != null) {
            AppConfig.pendingCommand = localip;
        } else {
            AppConfig.pendingCommand = "";
        }
    }
}
