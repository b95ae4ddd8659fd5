/*
 * Built with the no-argument Handler constructor, so it runs on the constructing thread's Looper
 * and applies view changes posted from workers. Message 0 adds the top bar. Message 11 sets a
 * BitmapHolder's loaded bitmap as its TextView's background.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;

class LayoutHandler extends Handler {

	final LayoutActivity activity;

	LayoutHandler(LayoutActivity activity) {
		super();
		this.activity = activity;
	}

	public void handleMessage(Message message) {
		if (message.what == 0)
			activity.addTopBar();

		if (message.what == 11) {
			BitmapHolder task = (BitmapHolder) message.obj;

			// A holder that is missing its view or its bitmap is skipped without error.
			if (task != null && task.textView != null && task.bitmap != null) {
				BitmapDrawable drawable = new BitmapDrawable(task.bitmap);
				task.textView.setBackgroundDrawable(drawable);
			}
		}
	}
}
