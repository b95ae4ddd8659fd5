/*
 * Click handler for a minus button in the time range dialog. It finds its EditText by an id two
 * below the button's own id. limit chooses the wrap value: 0 means hours (23), any other value
 * means minutes (59).
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.util.Log;
import android.view.View;
import android.widget.EditText;

/**
 * Decrements the hour/minute on the time range dialog
 *  Wraps around to 23 or 59 below 0
 */
class TimeDecrementListener implements View.OnClickListener {
    final GeneralSettingActivity activity;
    private final int limit;

    TimeDecrementListener(GeneralSettingActivity generalSettingActivity, int limit) {
        this.activity = generalSettingActivity;
        this.limit = limit;
    }

    @Override
    public void onClick(View v) {
        // This relies on createTimeRow giving the field and its buttons consecutive ids, with the
        // minus button two after the field.
        int editId = v.getId() - 2;
        EditText dayEdit = (EditText) this.activity.dialog.findViewById(editId);
        try {
            int value = Integer.parseInt(dayEdit.getText().toString());
            // At 0 or below the value wraps to the top: hour 00 becomes 23, while 05 becomes 04.
            if (value <= 0) {
                dayEdit.setText(new StringBuilder(String.valueOf(this.limit == 0 ? 23 : 59)).toString());
            } else {
                dayEdit.setText(StringUtils.padLeft(new StringBuilder(String.valueOf(value - 1)).toString(), 2, "0"));
            }
        } catch (Exception ex) {
            // A non-numeric or missing field is only logged and stays unchanged.
            Log.w("test err", new StringBuilder(String.valueOf(ex.toString())).append("==").toString());
        }
    }
}
