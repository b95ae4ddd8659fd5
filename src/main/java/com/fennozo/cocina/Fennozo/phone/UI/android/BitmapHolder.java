/*
 * Holds one background-image load: the target TextView and URL go in, a worker fills bitmap, and
 * LayoutHandler message 11 applies it.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.graphics.Bitmap;
import android.widget.TextView;

class BitmapHolder {

	final LayoutActivity activity;

	protected Bitmap bitmap;
	TextView textView;
	String url;

	public BitmapHolder(LayoutActivity activity, TextView textView, String url) {
		super();
		this.activity = activity;
		this.bitmap = null;
		this.textView = null;
		this.url = "";
		this.textView = textView;
		this.url = url;
	}

}
