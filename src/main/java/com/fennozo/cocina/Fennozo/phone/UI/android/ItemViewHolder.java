/*
 * Holds the icon, label and child container of one row built by DeviceAdapter3; it is stored in
 * that row's tag so the label can be changed later without searching the view tree.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ItemViewHolder {
		ImageView image;
		TextView label;
		RelativeLayout container;
		final DeviceAdapter3 adapter;
		public ItemViewHolder(final DeviceAdapter3 adapter, ImageView image, TextView label,RelativeLayout container){
			this.adapter = adapter;
			this.image = image;
			this.label = label;
			this.container = container;
		}
		
		
       
    }
