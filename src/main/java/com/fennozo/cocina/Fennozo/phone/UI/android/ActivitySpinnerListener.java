/*
 * Rebuilds the activity's schedule panel whenever a spinner item is picked, passing the mode id
 * stored at the same position in modeIds.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.view.View;
import android.widget.AdapterView;

class ActivitySpinnerListener implements AdapterView.OnItemSelectedListener {
    final SchedulingSetActivity activity;

    ActivitySpinnerListener(SchedulingSetActivity paramActivity) {
        activity = paramActivity;
    }

    public void onItemSelected(AdapterView<?> paramAdapterView, View paramView,
                               int paramInt, long paramLong) {
        // Positions beyond the end of modeIds are ignored.
        if (activity.modeIds.length > paramInt)
            activity.buildSchedulePanel(activity.modeIds[paramInt]);
    }

    public void onNothingSelected(AdapterView<?> paramAdapterView) {
    }
}
