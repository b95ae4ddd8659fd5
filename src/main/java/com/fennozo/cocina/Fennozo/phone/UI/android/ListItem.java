/*
 * Describes one list row: a drawable resource id or a bitmap for the icon, the label text, and
 * parallel lists of extra views and click listeners that DeviceAdapter3.addItem pairs by index.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class ListItem
{
	int iconResId = -1;
	Bitmap icon = null;
	String text;
	ArrayList views = new ArrayList();
	ArrayList listeners = new ArrayList();
	
	public ListItem(int iconResId, String text){
		this.iconResId = iconResId;
		this.text = text;
	}
	
	public ListItem(Bitmap bitmap, String text){
		this.icon = bitmap;
		this.text = text;
	}
	
	
	
}
