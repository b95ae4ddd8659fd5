/*
 * Worker started from the code 12 confirm button. It shows the loading indicator, then calls the
 * activity's replug with the carried status string.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

class ReplugConfirmTask implements Runnable {
    final ReplugConfirmListener listener;
    private final String zid;

    ReplugConfirmTask(ReplugConfirmListener listener2, String zid2) {
        this.listener = listener2;
        this.zid = zid2;
    }

    public void run() {
        AppState.getInstance().showLoading();
        this.listener.handler.activity.replug(this.zid);
    }
}
