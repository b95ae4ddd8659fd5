/*
 * Click handler for a plus button in the time range dialog. It finds its EditText by an id one
 * below the button's own and wraps past 23 for hours (limit 0) or 59 otherwise.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.util.Log;
import android.view.View;
import android.widget.EditText;

/**
 * Increments the hour/minute on the time range dialog
 *  Starts at 0 on boundary condition
 */
class TimeIncrementListener implements View.OnClickListener {
    final GeneralSettingActivity activity;
    private final int limit;

    TimeIncrementListener(GeneralSettingActivity generalSettingActivity, int limit) {
        this.activity = generalSettingActivity;
        this.limit = limit;
    }

    @Override
    public void onClick(View v) {
        // This relies on the plus button's id coming right after its field's id.
        int editId = v.getId() - 1;
        EditText dayEdit = (EditText) this.activity.dialog.findViewById(editId);
        try {
            int value = Integer.parseInt(dayEdit.getText().toString());
            // At or above the top value it wraps to 00: minute 59 becomes 00, while 08 becomes 09.
            if (value >= (this.limit == 0 ? 23 : 59)) {
                dayEdit.setText("00");
            } else {
                dayEdit.setText(StringUtils.padLeft(new StringBuilder(String.valueOf(value + 1)).toString(), 2, "0"));
            }
        } catch (Exception ex) {
            // A non-numeric or missing field is only logged and stays unchanged.
            Log.w("test err", new StringBuilder(String.valueOf(ex.toString())).append("==").toString());
        }
    }
}
