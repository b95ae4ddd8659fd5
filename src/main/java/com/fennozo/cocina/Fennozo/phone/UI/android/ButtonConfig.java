package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;

class ButtonConfig {
	final ACActivity activity;
	String text;
	String caption;
	String type;
	String hint;
	String extra;
	int gravity;
	int layoutRes;
	int color;
	float textSize;
	View.OnClickListener clickListener;
	View.OnTouchListener touchListener;
    int x;
    int y;
    int width;
    int height;
	int maxLength;

	/**
	 * Position is scaled uniformly by scale, and size per axis by scaleX and scaleY. For example,
	 * x0 100 at scale 1.5 gives 150.
	 */
	public ButtonConfig(final ACActivity d, final String keyStr, final int x0, final int y0, final int w, final int h) {
		activity = d;
		text = "";
		caption = "";
		type = "text";
		hint = "";
		extra = "";
		gravity = Gravity.CENTER;
		layoutRes = R.layout.textview_click;
		color = Color.WHITE;
		// The default text size is 25 scaled by textScale, e.g. 30 at 1.2.
		textSize = 25 * AppState.getInstance().textScale;
		x = 0;
		y = 0;
		width = 0;
		height = 0;
		maxLength=-1;
		clickListener = null;
		touchListener = null;
        caption = keyStr;
        x = (int)(x0 * activity.scale);
        y = (int)(y0 * activity.scale);
        width = (int)(w * activity.scaleX);
        height = (int)(h * activity.scaleY);
	}
}
