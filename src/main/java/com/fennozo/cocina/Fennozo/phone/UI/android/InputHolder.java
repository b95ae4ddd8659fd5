/*
 * Wraps one user input on the equipment screen: either an EditText, or a Spinner with a preset
 * value. The field not supplied stays null, and value stays empty for text input.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.widget.EditText;
import android.widget.Spinner;

class InputHolder {
	final EquipmentControlActivity activity;
	EditText editText;
	Spinner spinner;
	String value;

	public InputHolder(final EquipmentControlActivity d, final EditText txt) {
		activity = d;
		editText = null;
		spinner = null;
		value = "";
		editText = txt;
	}

	public InputHolder(final EquipmentControlActivity d, final Spinner spn, final String item) {
		activity = d;
		editText = null;
		spinner = null;
		value = "";
		spinner = spn;
		value = item;
	}
}
