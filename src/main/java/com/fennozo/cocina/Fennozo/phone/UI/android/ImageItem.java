/*
 * Pairs an image view with the server file name to fetch. ImageLoadTask2 fills in bitmap and sends
 * the whole item to the UI handler.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ImageItem
{
	protected Bitmap bitmap;
	String fileName;
	ImageView imageView;
	final IndexGridActivity activity;

	public ImageItem(final IndexGridActivity activity, final ImageView imageView, final String fileName)
	{
		this.activity = activity;
		this.bitmap = null;
		this.imageView = null;
		this.fileName = "";
		this.imageView = imageView;
		this.fileName = fileName;
	}
}
