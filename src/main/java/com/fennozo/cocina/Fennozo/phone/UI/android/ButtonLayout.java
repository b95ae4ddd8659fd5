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
	int id;
	float textSize;
	int left;
	int top;
	int width;
	int height;
	int selected;
	View.OnClickListener clickListener;
	View.OnTouchListener touchListener;

	public ButtonLayout(RemoteActivity activity, String label, int i, int j,
			int k, int l) {
		this.activity = activity;
		title = "";
		this.label = "";
		type = "text";
		value = "";
		extra = "";
		// 17 is Gravity.CENTER.
		gravity = 17;
		layoutId = R.layout.textview_click;
		id = -1;
		textSize = 25F * PhoneArmController.getInstance().textScale;
		left = 0;
		top = 0;
		width = 0;
		height = 0;
		selected = -1;
		clickListener = null;
		touchListener = null;
		this.label = label;
		// Position uses posScale while size uses widthScale and heightScale; the int cast
		// truncates, so 100 at scale 1.5 gives 150.
		left = (int) (i * activity.posScale);
		top = (int) (j * activity.posScale);
		width = (int) (k * activity.widthScale);
		height = (int) (l * activity.heightScale);
	}
}
