/*
 * Keeps the image, text and layout views of one inflated row with its manager; addItem fills in
 * view after construction and stores the holder as the row's tag.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ListItemHolder {
	 ImageView imageView;
	 TextView textView;
	 View view;
	 RelativeLayout layout; 
	 final DeviceListManager owner;
	 
	public ListItemHolder(DeviceListManager owner,ImageView imageView,TextView textView,RelativeLayout layout) {
		this.owner = owner;
		this.imageView = imageView;
		this.textView = textView;
		this.layout = layout;
	} 
};
