/*
 * Down button for an hour or minute field in activity.dialog; the field is found by id as the
 * button's id minus 2. A value above 0 drops by one. 0 wraps to 23 when timeUnit is 0 and to 59
 * otherwise, so a minute field at "00" becomes "59".
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.util.Log;
import android.view.View;
import android.widget.EditText;

class TimeDecrementListener2 implements View.OnClickListener {
	final PlayBackListActivity activity;
	private final int timeUnit;

	TimeDecrementListener2(PlayBackListActivity activity, int timeUnit) {
		this.activity = activity;
		this.timeUnit = timeUnit;
	}

	public void onClick(View v) {
		// the text field's id is two below the button's id
		int id = v.getId() - 2;
		EditText text = (EditText) activity.dialog.findViewById(id);
		try {
			int c = Integer.parseInt(text.getText().toString());
			// Non-numeric text throws in parseInt and is only logged, leaving the field as it was.
			if (c > 0) {
				text.setText(StringUtils.padLeft((--c) + "", 2, "0"));
			} else {
				text.setText((timeUnit == 0 ? 23 : 59) + "");
			}
		} catch (Exception e) {
			Log.w("test err", e.toString()+"==");
		}
	}
}
