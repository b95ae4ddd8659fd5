/*
 * Pairs a scheduling form input with its owner activity: either a text field, or a spinner with an
 * associated value string.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.widget.EditText;
import android.widget.Spinner;

class FieldEntry {
	final SchedulingSetActivity activity;

	EditText input;
	Spinner selector;
	String value;
	
	/**
	 * Text-field form: selector stays null and value stays empty.
	 */
	public FieldEntry(SchedulingSetActivity owner, EditText inputField) {
		activity = owner;
		input = null;
		selector = null;
		value = "";
		
		input = inputField;
	}
	
	/**
	 * Spinner form: input stays null and value holds the given string.
	 */
	public FieldEntry(SchedulingSetActivity owner, Spinner selectorList, String value) {
		activity = owner;
		input = null;
		selector = null;
		this.value = "";
		
		selector = selectorList;
		this.value = value;
	}
	
}
