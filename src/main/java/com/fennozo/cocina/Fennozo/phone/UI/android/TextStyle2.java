package com.fennozo.cocina.Fennozo.phone.UI.android;

class TextStyle2 {

	final RemoteActivity activity;

	int startIndex;
	int endIndex;
	int color;
	float textSize;
	String text;
	int paddingLeft;
	int paddingTop;
	int paddingRight;
	int paddingBottom;
	String title;
	String subtitle;
	String hint;
	String caption;
	String label;

	public TextStyle2(RemoteActivity activity) {
		this.activity = activity;
		// -1 marks start and end as unset.
		startIndex = -1;
		endIndex = -1;
		// -16777216 is 0xFF000000, opaque black as an ARGB int.
		color = -16777216;
		textSize = 25F;
		text = "";
		paddingLeft = 0;
		paddingTop = 0;
		paddingRight = 0;
		paddingBottom = 0;
		title = "";
		subtitle = "";
		hint = "";
		caption = "";
		label = "";
	}
}
