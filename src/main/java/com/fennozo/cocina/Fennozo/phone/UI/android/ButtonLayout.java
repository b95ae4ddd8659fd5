/*
 * Holds one button's label, type, value, colours, text size, listeners and on-screen rectangle;
 * the constructor converts layout units to pixels using the activity's scale factors.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.view.View;

class ButtonLayout {

	final RemoteActivity activity;

	String title;
	String label;
	String type;
	String value;
	String extra;
	int gravity;
	int layoutId;
	int textColor;
	float textSize;
	int left;
	int top;
	int width;
	int height;
	int fillColor;
	View.OnClickListener clickListener;
	View.OnTouchListener touchListener;

	/**
	 * The arguments after the label are width k, height l, left i and top j, in that order.
	 */
	public ButtonLayout(RemoteActivity activity, String label, int k, int l,
			int i, int j) {
		this.activity = activity;
		title = "";
		this.label = "";
		type = "text";
		value = "";
		extra = "";
		gravity = 17;
		layoutId = R.layout.textview_click;
		textColor = -1;
		// Text size follows the app's text scale, so a scale of 1.2 gives 30.
		textSize = 25F * AppState.getInstance().textScale;
		left = 0;
		top = 0;
		width = 0;
		height = 0;
		fillColor = -1;
		clickListener = null;
		touchListener = null;
		this.label = label;
		// Position uses scale while size uses scaleX and scaleY; the int cast
		// truncates, so 100 at scale 1.5 gives 150.
		left = (int) (i * activity.scale);
		top = (int) (j * activity.scale);
		width = (int) (k * activity.scaleX);
		height = (int) (l * activity.scaleY);
	}
}
