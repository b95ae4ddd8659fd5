/*
 * Holds the settings for one on-screen button: text, label, look, listeners, and a position and
 * size already converted to screen pixels by the owning activity's scale factors.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;

class ButtonConfig {
	final ACActivity activity;
	String text;
	String label;
	String type;
	String key;
	String learnKey;
	int gravity;
	int resourceId;
	int backColor;
	float fontSize;
	View.OnClickListener clickListener;
	View.OnTouchListener touchListener;
    int left;
    int top;
    int width;
    int height;
	int fontColor;

	/**
	 * Every field gets a default first, and then the label and geometry from the arguments are set
	 * last.
	 */
	public ButtonConfig(final ACActivity d, final String keyStr, final int w, final int h, final int x0, final int y0) {
		activity = d;
		text = "";
		label = "";
		type = "text";
		key = "";
		learnKey = "";
		gravity = Gravity.CENTER;
		resourceId = R.layout.textview_click;
		backColor = Color.WHITE;
		// Base size 25 is multiplied by the app-wide text scale, e.g. a scale of 1.2 gives 30.
		fontSize = 25 * AppState.getInstance().textScale;
		left = 0;
		top = 0;
		width = 0;
		height = 0;
		fontColor=-1;
		clickListener = null;
		touchListener = null;
        label = keyStr;
        // Position uses the single scale factor, while width and height use the separate
        // horizontal and vertical factors; the casts truncate, e.g. x0 = 15 at scale 1.5 gives
        // left 22.
        left = (int)(x0 * activity.scale);
        top = (int)(y0 * activity.scale);
        width = (int)(w * activity.scaleX);
        height = (int)(h * activity.scaleY);
	}
}
