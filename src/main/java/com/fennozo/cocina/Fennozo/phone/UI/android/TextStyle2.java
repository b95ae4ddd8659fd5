/*
 * Holds one text element's colours, font, text, bounds and key, learn, src and tip strings; unlike
 * in ButtonLayout, the font size of 25 is not scaled here.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

class TextStyle2 {

	final RemoteActivity activity;

	int backColor;
	int backRes;
	int fontColor;
	float fontSize;
	String str;
	int left;
	int top;
	int width;
	int height;
	String tag;
	String key;
	String learn;
	String src;
	String tip;

	public TextStyle2(RemoteActivity activity) {
		this.activity = activity;
		// -1 marks the back colour and back resource as unset.
		backColor = -1;
		backRes = -1;
		fontColor = -16777216;
		fontSize = 25F;
		str = "";
		left = 0;
		top = 0;
		width = 0;
		height = 0;
		tag = "";
		key = "";
		learn = "";
		src = "";
		tip = "";
	}
}
