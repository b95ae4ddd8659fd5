/*
 * Runnable that posts what=0 to the activity's handler, so the video view is built on that
 * handler's thread rather than the runner's.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;

class VideoStartTask implements Runnable {
	final PlayVideoActivity activity;

	VideoStartTask(PlayVideoActivity activity) {
		this.activity = activity;
	}

	public void run() {
		Message message = new Message();
		message.what = 0;
		activity.handler.sendMessage(message);
	}
}
