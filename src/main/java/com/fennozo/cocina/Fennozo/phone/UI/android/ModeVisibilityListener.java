/*
 * Shows the activity's inputField only while position 2 is selected and removes it from the layout
 * otherwise; a null inputField is ignored.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.view.View;
import android.widget.AdapterView;

class ModeVisibilityListener implements AdapterView.OnItemSelectedListener {
    final SchedulingSetActivity activity;

    ModeVisibilityListener(SchedulingSetActivity paramActivity) {
        activity = paramActivity;
    }

    public void onItemSelected(AdapterView<?> paramAdapterView, View paramView,
                               int paramInt, long paramLong) {
        if (activity.inputField != null) {
            // Position 2 is the channel item in the TV list built by ModeSelectListener, the only
            // action that needs typed digits.
            if (paramInt == 2) {
                activity.inputField.setVisibility(View.VISIBLE);
            } else {
                activity.inputField.setVisibility(View.GONE);
            }
        }
    }

    public void onNothingSelected(AdapterView<?> paramAdapterView) {
    }
}
