/*
 * Confirm handler for the time dialog: it reads the hour and minute fields by the ids stored in
 * activity.maxHour and activity.maxMinute, and joins them with ":" after calling padLeft on each
 * with width 2 and "0". It then posts what=3 to activity.handler.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;
import android.os.Message;
import android.widget.EditText;

class TimeConfirmListener2 implements DialogInterface.OnClickListener {
	final PlayBackListActivity activity;

	TimeConfirmListener2(PlayBackListActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		String t = "";
		t = t + StringUtils.padLeft(
				((EditText) activity.dialog.findViewById(activity.maxHour)).getText().toString(), 2, "0") + ":";
		t = t + StringUtils.padLeft(
				((EditText) activity.dialog.findViewById(activity.maxMinute)).getText().toString(), 2, "0");
		Message m = new Message();
		m.what = 3;
		activity.handler.sendMessage(m);
	}
}
