package com.fennozo.cocina.Fennozo.phone.UI.android;

class RefreshAfterResultTask implements Runnable {
    final ZWaveControlActivity activity;

    RefreshAfterResultTask(ZWaveControlActivity activity2) {
        this.activity = activity2;
    }

    public void run() {
        // Reloads tag (the avData table), which SetValueTask checks for an AV device's ZID.
        this.activity.tag = this.activity.fetchDatabase().trim();
    }
}
