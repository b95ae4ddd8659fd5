/*
 * Timer task that abandons a stalled connection attempt. ScanStarter schedules it every 2 s, and
 * it acts only while the activity has both configMissing and connecting set. It then shows a toast
 * and stops the retry, heartbeat, poll and session work. It nulls the optional fields so later
 * code sees them as stopped, and leaves the grid rebuild to GridLoadRunnable on the UI thread.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import java.util.TimerTask;

class ConnectTimeoutTask extends TimerTask {
    final ScanStarter owner;

    ConnectTimeoutTask(final ScanStarter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (this.owner.activity.configMissing && this.owner.activity.connecting) {
            AppState.getInstance().showToast("\u9023\u7d50\u4e0d\u5230\u60a8\u7684Cocina");
            // These two fields have no null check, because ScanStarter sets them before
            // scheduling. retryTask is this task as ScanStarter set it, so cancelling it stops the
            // periodic runs.
            this.owner.activity.retryTimer.cancel();
            this.owner.activity.retryTask.cancel();
            if (this.owner.activity.heartbeatTimer != null) {
                this.owner.activity.heartbeatTimer.cancel();
            }
            if (this.owner.activity.pollTimer != null) {
                this.owner.activity.pollTimer.cancel();
            }
            if (this.owner.activity.pollTask != null) {
                this.owner.activity.pollTask.cancel();
                StringUtils.getInstance().appContext.unregisterReceiver(this.owner.activity.stateReceiver);
            }
            if (this.owner.activity.sessionTask != null) {
                this.owner.activity.sessionTask.cancel();
            }
            this.owner.activity.heartbeatTimer = null;
            this.owner.activity.pollTimer = null;
            this.owner.activity.pollTask = null;
            this.owner.activity.sessionTask = null;
            this.owner.activity.runOnUiThread(new GridLoadRunnable(this));
        }
    }
}
