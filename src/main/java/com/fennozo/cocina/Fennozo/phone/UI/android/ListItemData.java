/*
 * Holds the content of one list row; each constructor sets a resource id or a bitmap, leaving the
 * other as -1 or null, which DeviceListManager.addItem reads as absent.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class ListItemData {
	public ListItemData(int iconRes,String desc) {
		this.iconRes = iconRes;
		this.text = desc;
	}
	public ListItemData(Bitmap iconBmp,String desc) {
		this.icon = iconBmp;
		this.text = desc;
	}	
	int  iconRes = -1;
	Bitmap icon = null;
	String text = ""; 
	ArrayList children = new ArrayList();
	ArrayList tags = new ArrayList();
};
