package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.view.ViewGroup.LayoutParams;

class ItemData {

	final LayoutActivity activity;

	int width, height;

	int textColor;
	float textSize;

	int paddingLeft, paddingTop, paddingRight, paddingBottom;

	String name;
	String text;
	String command;
	String label;
	String defaultValue;
	String unit;

	/**
	 * Defaults are fill parent, black size-25 text and no padding. Strings start as "" rather than
	 * null.
	 */
	public ItemData(LayoutActivity activity) {
		super();
		this.activity = activity;

		width = LayoutParams.FILL_PARENT;
		height = LayoutParams.FILL_PARENT;

		textColor = 0xFF000000;
		textSize = 25;

		text = "";
		paddingLeft = 0;
		paddingTop = 0;
		paddingRight = 0;
		paddingBottom = 0;
		name = "";
		command = "";
		label = "";
		defaultValue = "";
		unit = "";
	}

}
