/*
 * Polls Status.cgi every half second with the command as mode, until the reply contains MODE=FOUND
 * or MODE=ABORT, or, for a remove, any MODE= value beginning with C. ABORT or that remove case
 * ends the operation. Busy is cleared, message 4 closes the dialog, status is fetched again, and
 * AppConfig.voiceService is reloaded when present.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;

class RemoveTask implements Runnable {
    final ZWaveControlActivity activity;
    private final String command;

    RemoveTask(ZWaveControlActivity activity2, String command2) {
        this.activity = activity2;
        this.command = command2;
    }

    public void run() {
        String url;
        String status;
        // Poll the gateway status until a device is found or the operation ends
        do {
            try {
                Thread.sleep(500);
            } catch (Exception e) {
            }
            url = "http://" + this.activity.host + ":" + this.activity.port + "/cgi-bin/Status.cgi?mode=" + this.command;
            status = this.activity.httpRequester.get(url);
            Message msgs = new Message();
            // ABORT is tested before FOUND, so a reply containing both ends the operation instead
            // of continuing to autoConfig.
            if (status.indexOf("MODE=ABORT") > -1 || (this.command.equals("remove") && status.indexOf("MODE=C") > -1)) {
                this.activity.busy = false;
                msgs.what = 4;
                this.activity.handler.sendMessage(msgs);
                AppState.getInstance().fetchStatus();
                if (AppConfig.voiceService != null) {
                    AppConfig.voiceService.reload(false);
                    return;
                }
                return;
            }
        } while (status.indexOf("MODE=FOUND") <= -1);
        // For a remove, or when busy was already cleared, FOUND just closes the dialog. Otherwise
        // the add continues through autoConfig.
        if (!this.activity.busy || this.command.equals("remove")) {
            Message msgs2 = new Message();
            msgs2.what = 4;
            this.activity.handler.sendMessage(msgs2);
        } else {
            this.activity.autoConfig();
        }
        // Busy is cleared on both paths, on the add path only after autoConfig returns.
        this.activity.busy = false;
    }
}
