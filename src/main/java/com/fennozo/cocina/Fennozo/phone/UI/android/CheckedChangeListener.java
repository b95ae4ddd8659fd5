/*
 * Turns learn mode on or off: checked sets the activity's mode to "learnAv", unchecked to "", then
 * the page is redrawn.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.widget.CompoundButton;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

	final LayoutActivity activity;

	CheckedChangeListener(LayoutActivity activity) {
		super();
		this.activity = activity;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.mode = isChecked ? "learnAv" : "";
		activity.renderPage();
	}

}
