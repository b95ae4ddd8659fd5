/*
 * Describes one view placed on a layout page: its text, type, key and learn ids, position, size,
 * colours, font and listeners. By default it is centred white text on white with the
 * textview_click background. The constructor's position and size are converted to pixels with the
 * activity's scale and offsets.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.view.Gravity;
import android.view.View;

class ViewItem {

	final LayoutActivity activity;

	String name, text, src;
	String type, key, learn;

	int left, top, width, height;
	int backColor;
	int fontColor;
	float fontSize;

	int gravity;
	int backResource;

	View.OnClickListener clickListener;
	View.OnTouchListener touchListener;

	public ViewItem(LayoutActivity activity, String text, int width, int height,
			int left, int top) {
		super();

		this.activity = activity;

		name = "";
		this.text = "";
		type = "text";
		src = "";
		key = "";
		learn = "";

		gravity = Gravity.CENTER;
		backResource = R.layout.textview_click;

		fontColor = 0xFFFFFFFF;
		// The font is 25 multiplied by the app-wide textScale.
		fontSize = 25 * AppState.getInstance().textScale;

		this.left = 0;
		this.top = 0;
		this.width = 0;
		this.height = 0;

		backColor = 0xFFFFFFFF;

		clickListener = null;
		touchListener = null;

		this.text = text;
		// Position is only scaled; for example left 20 at scale 1.5 becomes 30.
		this.left = (int) (left * activity.scale);
		this.top = (int) (top * activity.scale);
		// Size also adds the offsets: width 100 at scale 1.5 with xOffset 4 gives 154.
		this.width = (int) (width * activity.scale + activity.xOffset);
		this.height = (int) (height * activity.scale + activity.yOffset);
	}

}
