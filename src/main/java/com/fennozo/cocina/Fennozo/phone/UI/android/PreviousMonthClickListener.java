/*
 * Moves the schedule calendar back one month and redraws the day grid, clamping the selected day
 * into the new month. In the noRepeatMode target, month 1 steps back to month 12 of the previous
 * year and the length comes from StringUtils.daysInMonth. Otherwise it stops at month 1, labels
 * the month without a year, and uses a fixed table whose February has 29 days.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.view.View;
import android.widget.TextView;

class PreviousMonthClickListener implements View.OnClickListener {
    final SchedulingSetActivity activity;
    private final int target;

    PreviousMonthClickListener(
            SchedulingSetActivity paramActivity, int paramInt) {
        activity = paramActivity;
        target = paramInt;
    }

    public void onClick(View paramView) {
        if (activity.findViewById(activity.scheduleLayoutId) != null) {
            TextView localTextView = (TextView) activity.findViewById(activity.monthLabelId);
            // i bounds the day numbers exclusively, so 31 means days 1 to 30. Without the label
            // view it stays 31 and the month is left alone.
            int i = 31;
            if (localTextView != null) {
                if (target == activity.noRepeatMode) {
                    if (activity.currentMonth == 1) {
                        activity.currentYear = (-1 + activity.currentYear);
                        activity.currentMonth = 12;

                    } else {
                        activity.currentMonth = (-1 + activity.currentMonth);

                    }
                    localTextView.setText("-" + activity.currentYear + "/" + activity.currentMonth + "-");
                    // Adding one turns the month length into the exclusive bound that buildDayGrid
                    // receives, e.g. 30 days gives 31.
                    i = StringUtils.daysInMonth(activity.currentYear, activity.currentMonth) + 1;
                } else {
                    if (activity.currentMonth > 1)
                        activity.currentMonth = (-1 + activity.currentMonth);

                    localTextView.setText("-" + activity.currentMonth + "-");
                    if (activity.currentMonth == 2) {
                        i = 30;
                    } else {
                        if (activity.currentMonth <= 7) {
                            if (activity.currentMonth % 2 == 1) {
                                i = 32;
                            } else {
                                i = 31;

                            }
                        } else {
                            if (activity.currentMonth % 2 == 0)
                                i = 32;
                        }
                    }
                }
            }
            // Clamping keeps the selection inside the month, e.g. day 31 stepping back into
            // February becomes day 29.
            if (activity.currentDay >= i) {
                activity.currentDay = (i - 1);
            }
            activity.buildDayGrid(i, activity.currentDay);
        }
    }
}
