/*
 * Continues the connect flow once FennozoService is bound. It stores the binder, then persists the
 * server settings or falls back to defaults. After that it stops the search timer and its receiver
 * and opens IndexGridActivity.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

class FennozoServiceConnection implements ServiceConnection {
    final FennozoActivity activity;

    FennozoServiceConnection(final FennozoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(final ComponentName componentName, final IBinder binder) {
        // startTimer is cancelled and dropped so the search timeout cannot fire after connecting;
        // a reconnect finds it already null.
        if (this.activity.startTimer != null)
            this.activity.startTimer.cancel();
        this.activity.startTimer = null;
        // The service's binder must be a SchedulingService or this cast throws.
        // statusHolder.getService() is later used by the reconnect and refresh tasks.
        this.activity.statusHolder = (SchedulingService)binder;
        if (AppConfig.hostAddress != null) {
            if (!AppConfig.hostAddress.equals("")) {
                Log.w("########", "IP:" + AppConfig.hostAddress);
                Log.w("########", "Port:" + AppConfig.portNumber);
                Log.w("########", "User:" + AppConfig.userName);
                Log.w("########", "Pass:****");
                // Both mode flags are cleared only when NAT setup has finished and dialogShown was
                // set by a failed session attempt.
                if (this.activity.natStarted && this.activity.dialogShown) {
                    AppConfig.debugMode = false;
                    AppConfig.offlineMode = false;
                }
                this.activity.prefsDb.saveServer("self", AppConfig.hostAddress, AppConfig.portNumber, AppConfig.userName, AppConfig.password);
                // A non-blank serverNote is stored under two keys and copied into lastError.
                // lastError later heads the RemoteSession identity string.
                if (!this.activity.serverNote.trim().equals("")) {
                    this.activity.prefsDb.saveKind("USESERVERMAC", this.activity.serverNote);
                    this.activity.prefsDb.saveKind("MAC", this.activity.serverNote);
                    AppConfig.lastError = this.activity.serverNote;
                    AppConfig.lastMessage = this.activity.serverNote;
                }
                StringUtils.getInstance().saveCurrentEntry();
            }
            else {
                // An empty host falls back to a local server with fixed default credentials and
                // debug mode, saved as the "self" entry. A null host skips both branches.
                AppConfig.hostAddress = "127.0.0.1";
                AppConfig.portNumber = "1188";
                AppConfig.userName = "root";
                AppConfig.password = "1234";
                AppConfig.debugMode = true;
                this.activity.prefsDb.saveServer("self", AppConfig.hostAddress, AppConfig.portNumber, AppConfig.userName, AppConfig.password);
            }
        }
        // A non-null retryTask marks that the search receiver was registered alongside it.
        // Checking it first keeps the receiver from being unregistered twice, which Android
        // rejects with an exception.
        if (this.activity.retryTask != null) {
            this.activity.retryTimer.cancel();
            this.activity.retryTimer = null;
            this.activity.retryTask.cancel();
            this.activity.retryTask = null;
            StringUtils.getInstance().appContext.unregisterReceiver(this.activity.connectivityReceiver);
        }
        this.activity.statusHolder.getService().checkRoot(true);
        DeviceStateMonitor.getInstance().register();
        final Intent intent = new Intent();
        intent.setClass(this.activity, IndexGridActivity.class);
        this.activity.startActivity(intent);
    }

    @Override
    public void onServiceDisconnected(final ComponentName componentName) {
        Log.w("service", "service err");
    }
}
