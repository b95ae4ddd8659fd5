package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.view.Gravity;
import android.view.View;

class ViewItem {

	final LayoutActivity activity;

	String name, text, hint;
	String type, action, command;

	int left, top, width, height;
	int backgroundColor;
	int textColor;
	float textSize;

	int gravity;
	int layoutId;

	View.OnClickListener clickListener;
	View.OnTouchListener touchListener;

	public ViewItem(LayoutActivity activity, String text, int left, int top,
			int width, int height) {
		super();

		this.activity = activity;

		name = "";
		this.text = "";
		type = "text";
		hint = "";
		action = "";
		command = "";

		gravity = Gravity.CENTER;
		layoutId = R.layout.textview_click;

		textColor = 0xFFFFFFFF;
		textSize = 25 * AppState.getInstance().textScale;

		this.left = 0;
		this.top = 0;
		this.width = 0;
		this.height = 0;

		backgroundColor = 0xFFFFFFFF;

		clickListener = null;
		touchListener = null;

		this.text = text;
		// Positions are scaled only, while sizes also get the offsets. For example, scale 1.5,
		// width 100 and xOffset 2 give width 152.
		this.left = (int) (left * activity.scale);
		this.top = (int) (top * activity.scale);
		this.width = (int) (width * activity.scale + activity.xOffset);
		this.height = (int) (height * activity.scale + activity.yOffset);
	}

}
