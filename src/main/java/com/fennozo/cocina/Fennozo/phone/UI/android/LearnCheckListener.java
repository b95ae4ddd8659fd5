/*
 * Sets the activity's mode to "learnAv" when the box is checked and to an empty string when
 * unchecked, then redraws its buttons from that mode.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.widget.CompoundButton;

class LearnCheckListener implements CompoundButton.OnCheckedChangeListener { 
	final ACActivity activity;

	LearnCheckListener(ACActivity acActivity) {
		this.activity = acActivity;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
		this.activity.mode = z ? "learnAv" : "";
		this.activity.renderButtons();
	}
}
