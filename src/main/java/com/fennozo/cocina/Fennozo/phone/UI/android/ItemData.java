package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.view.ViewGroup.LayoutParams;

class ItemData {

	final LayoutActivity activity;

	int width, height;

	int fontColor;
	float fontSize;

	int left, top, backColor, backResource;

	String type;
	String text;
	String key;
	String learn;
	String src;
	String tip;

	/**
	 * Defaults are fill parent, black size-25 text and zeros. Strings start as "" rather than
	 * null.
	 */
	public ItemData(LayoutActivity activity) {
		super();
		this.activity = activity;

		width = LayoutParams.FILL_PARENT;
		height = LayoutParams.FILL_PARENT;

		fontColor = 0xFF000000;
		fontSize = 25;

		text = "";
		left = 0;
		top = 0;
		backColor = 0;
		backResource = 0;
		type = "";
		key = "";
		learn = "";
		src = "";
		tip = "";
	}

}
