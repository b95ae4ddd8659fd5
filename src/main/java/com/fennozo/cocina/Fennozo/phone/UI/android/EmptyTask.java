/*
 * Runnable whose run does nothing; NoDongleConfirmListener starts it on a new thread.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

class EmptyTask implements Runnable {
    final NoDongleConfirmListener listener;

    EmptyTask(NoDongleConfirmListener listener2) {
        this.listener = listener2;
    }

    public void run() {
    }
}
