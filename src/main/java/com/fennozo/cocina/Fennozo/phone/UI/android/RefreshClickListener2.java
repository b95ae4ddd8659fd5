package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.view.View;

class RefreshClickListener2 implements View.OnClickListener {
    final SchedulingSetActivity activity;

    RefreshClickListener2(SchedulingSetActivity paramActivity) {
        activity = paramActivity;
    }

    /**
     * Every click resubmits the schedule through the activity, off the UI thread; the result
     * comes back through resultHandler.
     */
    public void onClick(View paramView) {
        new Thread(new Runnable() {
            public void run() {
                activity.submitSchedule();
            }
        }).start();
    }
}
