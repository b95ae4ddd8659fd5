/*
 * Runs on a worker thread and posts message 2 to the activity's handler, which cancels the current
 * dialog and hides the loading indicator.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;

class ContinueTask implements Runnable {
    final ReplugCancelListener listener;

    ContinueTask(ReplugCancelListener listener2) {
        this.listener = listener2;
    }

    public void run() {
        Message msgs = new Message();
        msgs.what = 2;
        this.listener.handler.activity.handler.sendMessage(msgs);
    }
}
