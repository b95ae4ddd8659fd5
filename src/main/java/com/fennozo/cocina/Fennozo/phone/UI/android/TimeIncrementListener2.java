/*
 * Up button for an hour or minute field in activity.dialog; the field is found as the button's id
 * minus 1. Values below the maximum (23 when timeUnit is 0, otherwise 59) rise by one. At or above
 * the maximum they wrap to "00", so hour 23 becomes "00".
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.util.Log;
import android.view.View;
import android.widget.EditText;

class TimeIncrementListener2 implements View.OnClickListener {
	final PlayBackListActivity activity;
	private final int timeUnit;

	TimeIncrementListener2(PlayBackListActivity activity, int timeUnit) {
		this.activity = activity;
		this.timeUnit = timeUnit;
	}

	public void onClick(View v) {
		
		// the text field's id is one below the button's id
		int id = v.getId() - 1;
		EditText text = (EditText) activity.dialog.findViewById(id);
		try {
			int c = Integer.parseInt(text.getText().toString());

			if (c < (timeUnit == 0 ? 23 : 59)) {
				text.setText(StringUtils.padLeft((++c) + "", 2, "0"));
			} else {
				text.setText("00");
			}
		} catch (Exception e) {
			Log.w("test err", e.toString()+"==");
		}
	}
}
