package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;

class ReplugConfirmListener implements DialogInterface.OnClickListener {
    final ControlHandler handler;
    private final String zid;

    ReplugConfirmListener(ControlHandler handler2, String zid2) {
        this.handler = handler2;
        this.zid = zid2;
    }

    public void onClick(DialogInterface dialog, int which) {
        // replug runs on a new thread, so the dialog callback returns at once.
        new Thread(new ReplugConfirmTask(this, this.zid)).start();
    }
}
