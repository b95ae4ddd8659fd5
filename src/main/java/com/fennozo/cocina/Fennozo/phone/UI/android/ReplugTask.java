/*
 * Calls researchZwavePort.cgi and treats any reply containing "success", in any case, as a
 * successful search. On success it refreshes status, sets AppConfig.isDebugLogging, shows a found
 * message for two seconds, restores grid alpha to 1.0 and closes the dialog. Otherwise it clears
 * that flag, dims the grid to 0.3 and posts code 12 with its status for the replug prompt. Both
 * paths end by registering DeviceStateMonitor.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;

class ReplugTask implements Runnable {
    final ZWaveControlActivity activity;
    private final String status;

    ReplugTask(ZWaveControlActivity activity2, String status2) {
        this.activity = activity2;
        this.status = status2;
    }

    public void run() {
        String url = "http://" + this.activity.host + ":" + this.activity.port + "/cgi-bin/researchZwavePort.cgi";
        if (this.activity.httpRequester.get(url).toLowerCase().indexOf("success") != -1) {
            AppState.getInstance().fetchStatus();
            if (AppConfig.voiceService != null) {
                AppConfig.voiceService.reload(false);
            }
            // This flag lets ControlItemClickListener accept clicks on ordinary items and keeps
            // them undimmed on the next grid rebuild.
            AppConfig.isDebugLogging = true;
            Message msg = new Message();
            msg.what = 6;
            msg.obj = this.activity.getResources().getString(R.string.findzwavedongle);
            this.activity.handler.sendMessage(msg);
            try {
                Thread.sleep(2000);
            } catch (Exception e) {
            }
            Message msg2 = new Message();
            msg2.what = 15;
            msg2.obj = Float.valueOf(1.0f);
            this.activity.handler.sendMessage(msg2);
            Message msg3 = new Message();
            msg3.what = 4;
            this.activity.handler.sendMessage(msg3);
        } else {
            AppConfig.isDebugLogging = false;
            Message msg4 = new Message();
            msg4.what = 15;
            msg4.obj = Float.valueOf(0.3f);
            this.activity.handler.sendMessage(msg4);
            new Message();
            Message msg5 = new Message();
            msg5.what = 12;
            msg5.obj = this.status;
            this.activity.handler.sendMessage(msg5);
        }
        DeviceStateMonitor.getInstance().register();
    }
}
