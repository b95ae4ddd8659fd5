/*
 * Positive-button handler for the time range dialog. It rebuilds activity.timeRangeText from the
 * four hour and minute fields as HH:MM~HH:MM, then sends message 3 so SettingsHandler shows the
 * new range. The range reaches the device only later, when SaveSettingsTask runs.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;
import android.os.Message;
import android.widget.EditText;

/**
 * Handles the "Confirm" button on the time range dialogue
 */
class TimeConfirmListener implements DialogInterface.OnClickListener {
    final TimeRangeEditListener parent;

    TimeConfirmListener(TimeRangeEditListener timeRangeEditListener) {
        this.parent = timeRangeEditListener;
    }

    // Set the time range corresponding to what is written on the user's selected time-start and time-end
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Reset first, because the following lines append to it.
        this.parent.activity.timeRangeText = "";
        // The fields are found by the ids TimeRangeEditListener gave createTimeRow: maxHour and
        // maxMinute for the start, requestCodeA and requestCodeB for the end. Each part goes
        // through padLeft with width 2 and "0", so 7, 5, 22, 0 is meant to give 07:05~22:00.
        this.parent.activity.timeRangeText += StringUtils.padLeft(((EditText) this.parent.activity.dialog.findViewById(this.parent.activity.maxHour)).getText().toString(), 2, "0") + ":";
        this.parent.activity.timeRangeText += StringUtils.padLeft(((EditText) this.parent.activity.dialog.findViewById(this.parent.activity.maxMinute)).getText().toString(), 2, "0");
        this.parent.activity.timeRangeText += "~";
        this.parent.activity.timeRangeText += StringUtils.padLeft(((EditText) this.parent.activity.dialog.findViewById(this.parent.activity.requestCodeA)).getText().toString(), 2, "0") + ":";
        this.parent.activity.timeRangeText += StringUtils.padLeft(((EditText) this.parent.activity.dialog.findViewById(this.parent.activity.requestCodeB)).getText().toString(), 2, "0");
        Message message = new Message();
        message.what = 3;
        this.parent.activity.uiHandler.sendMessage(message);
    }
}
