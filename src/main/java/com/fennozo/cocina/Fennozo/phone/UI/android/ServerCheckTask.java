/*
 * Background refresh step for IndexGridActivity. For the "refreash" action it restarts the service
 * threads, refetches status and reloads any voice service. It then signals uiHandler with code 7
 * unless the service state is "fail". Afterwards it sets isDebugLogging and running, binds the
 * service and loads the list for the action.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.Intent;
import android.os.Message;

class ServerCheckTask implements Runnable {
    final IndexGridActivity activity;
    private final String action;

    ServerCheckTask(final IndexGridActivity activity, final String action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void run() {
        final String url = "http://" + AppConfig.hostAddress + ":" + AppConfig.portNumber + "/cgi-bin/researchZwavePort.cgi";
        // The probe URL is built but never requested, so this check always succeeds
        if ("success".toLowerCase().indexOf("success") != -1) {
            // Any other action skips the restart and goes straight to the flags, the binding and
            // loadList.
            if (this.action.equals("refreash")) {
                // statusHolder must be non-null here, or this throws.
                this.activity.statusHolder.getService().restartThreads();
                AppState.getInstance().fetchStatus();
                if (AppConfig.voiceService != null) {
                    AppConfig.voiceService.reload(false);
                }
                if (!this.activity.statusHolder.getService().state.equals("fail")) {
                    final Message obtainMessage = new Message();
                    obtainMessage.what = 7;
                    this.activity.uiHandler.sendMessage(obtainMessage);
                }
            }
            AppConfig.isDebugLogging = true;
            this.activity.running = true;
        } else {
            AppConfig.isDebugLogging = false;
            this.activity.running = false;
        }
        this.activity.getApplicationContext().bindService(new Intent(StringUtils.getInstance().appContext, FennozoService.class), this.activity.serviceConnection, 1);
        this.activity.loadList(this.action);
    }
}
