/*
 * Carries one image request for the equipment screen: the target ImageView, the image file name,
 * and the bitmap, which starts null and is filled by ImageLoadTask.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ImageHolder {
	final EquipmentControlActivity activity;
	protected Bitmap bitmap;
	ImageView view;
	String fileName;

	public ImageHolder(final EquipmentControlActivity d, final ImageView v, final String name) {
		activity = d;
		bitmap = null;
		view = null;
		fileName = "";
		view = v;
		fileName = name;
	}
}
