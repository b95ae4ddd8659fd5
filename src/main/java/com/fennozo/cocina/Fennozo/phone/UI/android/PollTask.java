/*
 * Worker that clears busy, calls actionHelper.abort with its name, then posts message 2 to cancel
 * the dialog and hide loading. Clearing busy first stops AddRemoveTask's countdown loop.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;

class PollTask implements Runnable {
    final ZWaveControlActivity activity;
    private final String name;

    PollTask(ZWaveControlActivity activity2, String name2) {
        this.activity = activity2;
        this.name = name2;
    }

    public void run() {
        this.activity.busy = false;
        this.activity.actionHelper.abort(this.name);
        Message msgs = new Message();
        msgs.what = 2;
        this.activity.handler.sendMessage(msgs);
    }
}
