/*
 * Opens the time range dialog. It parses the stored FennozoService.timerSpan into start and end
 * hours and minutes, builds two rows through the activity's createTimeRow with a separator between
 * them, and shows the dialog with TimeConfirmListener and TimeCancelListener. The dialog is kept
 * on the activity so those listeners and the plus and minus buttons can find the fields by id.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Handles the time range area field
 */
class TimeRangeEditListener implements View.OnClickListener {
    final GeneralSettingActivity activity;

    TimeRangeEditListener(GeneralSettingActivity generalSettingActivity) {
        this.activity = generalSettingActivity;
    }

    @Override
    public void onClick(View v) {
        // These defaults cover the whole day, 00:00 to 23:59, and are used when no range is stored
        // or it has no ~.
        int startHour = 0;
        int startMinute = 0;
        int endHour = 23;
        int endMinute = 59;
        // Cleared before the new dialog is built and assigned below.
        this.activity.dialog = null;
        this.activity.alertBuilder = new AlertDialog.Builder(activity);
        // maxHour and maxMinute serve as the start row's field ids, and requestCodeA and
        // requestCodeB as the end row's; TimeConfirmListener reads the same four ids.
        int[] hours = new int[]{this.activity.maxHour, this.activity.maxMinute};
        int[] minutes = new int[]{this.activity.requestCodeA, this.activity.requestCodeB};
        LinearLayout contentView = new LinearLayout(activity);
        // The stored range has the form "HH:MM~HH:MM"
        if (!FennozoService.timerSpan.equals("")) {
            String[] times = StringUtils.splitString(FennozoService.timerSpan, "~");
            // Only the first two parts are read, and each must hold a colon and numeric pieces or
            // parsing throws out of onClick; for example 08:30~18:00 gives 8, 30, 18 and 0.
            if (times.length >= 2) {
                startHour = Integer.parseInt(StringUtils.splitString(times[0], ":")[0].trim(), 10);
                startMinute = Integer.parseInt(StringUtils.splitString(times[0], ":")[1].trim(), 10);
                endHour = Integer.parseInt(StringUtils.splitString(times[1], ":")[0].trim(), 10);
                endMinute = Integer.parseInt(StringUtils.splitString(times[1], ":")[1].trim(), 10);
            }
        }
        LinearLayout startHM = this.activity.createTimeRow(true, hours, startHour, startMinute);
        contentView.addView(startHM);
        TextView textView = new TextView(activity);
        // Width wraps and height fills; weight 1 lets the separator take the spare width between
        // the two rows.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -1);
        textView.setText("\uff5e");
        lp.weight = 1.0f;
        textView.setGravity(17);
        textView.setLayoutParams(lp);
        contentView.addView(textView);
        // The end row uses the second pair of ids, so its buttons and the confirm handler work on
        // different fields from the start row.
        LinearLayout endHM = this.activity.createTimeRow(true, minutes, endHour, endMinute);
        contentView.addView(endHM);
        this.activity.alertBuilder.setView(contentView);
        this.activity.alertBuilder.setPositiveButton(R.string.confirm, new TimeConfirmListener(this));
        this.activity.alertBuilder.setNegativeButton(R.string.cancel, new TimeCancelListener(this));
        this.activity.alertBuilder.setTitle(R.string.setting);
        // Stored on the activity before show so the plus, minus and confirm handlers can look up
        // fields in it.
        this.activity.dialog = this.activity.alertBuilder.create();
        this.activity.dialog.show();
    }
}
