/*
 * Resets the connection and mode flags, starts NAT traversal and dismisses the loading view. It
 * refreshes the grid on the UI thread and schedules ConnectTimeoutTask after 100 ms, repeating
 * every 2000 ms.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import java.util.Timer;

class ScanStarter implements Runnable {
    final IndexGridActivity activity;

    ScanStarter(final IndexGridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Both flags start false, so ConnectTimeoutTask does nothing until other code sets both to
        // true.
        this.activity.connecting = false;
        this.activity.configMissing = false;
        AppConfig.debugMode = false;
        AppConfig.offlineMode = false;
        this.activity.startNatTraversal();
        this.activity.dismissLoading();
        this.activity.runOnUiThread(new GridRefreshRunnable(this));
        this.activity.retryTimer = new Timer();
        this.activity.retryTask = new ConnectTimeoutTask(this);
        this.activity.retryTimer.schedule(this.activity.retryTask, 100L, 2000L);
    }
}
