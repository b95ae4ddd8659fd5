/*
 * Background runnable that calls removeItem with its command. While the activity stays busy, it
 * posts a countdown to the handler once a second as message 6, which becomes the dialog's message
 * text.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;

class AddRemoveTask implements Runnable {
    final ZWaveControlActivity activity;
    private final String command;

    AddRemoveTask(ZWaveControlActivity activity2, String command2) {
        this.activity = activity2;
        this.command = command2;
    }

    public void run() {
        int count = 30;
        this.activity.removeItem(this.command);
        // Show a seconds countdown in the dialog; stop the command when it reaches zero
        while (this.activity.busy) {
            Message msgs = new Message();
            msgs.what = 6;
            msgs.obj = new StringBuilder(String.valueOf(count)).toString();
            this.activity.handler.sendMessage(msgs);
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
            }
            count--;
            // Thirty ticks show 30 down to 1. When count reaches zero, busy is cleared so the loop
            // exits, and pollStatus gets the command. If busy is cleared elsewhere first, the loop
            // simply stops.
            if (count == 0) {
                this.activity.busy = false;
                this.activity.pollStatus(this.command);
            }
        }
    }
}
