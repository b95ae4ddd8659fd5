package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.graphics.Bitmap;
import android.os.Message;

class PendingImage implements Runnable {

	final LayoutActivity activity;

	BitmapHolder task;
	boolean done;
	boolean running;

	public PendingImage(LayoutActivity activity, BitmapHolder task) {
		super();
		this.activity = activity;
		this.task = null;
		this.done = false;
		this.running = false;
		this.task = task;
	}

	public void run() {
		// Set first so PreloadTask does not start this image a second time.
		this.running = true;
		if (task != null) {
			// The first load opens a shared RemoteSession and registers it in itemList. If the
			// connect fails, it is closed and cleared, so the next image tries again.
			if (!AppConfig.debugMode && activity.loadTask == null) {
				String jid = AppConfig.lastError.trim()
						.equals("") ? "|" : AppConfig.lastError;
				jid += "|" + AppConfig.deviceId + "|" + AppConfig.deviceKind;
				activity.loadTask = new RemoteSession(
						StringUtils.getInstance().appContext, jid, "IndexGrid");
				if (activity.loadTask != null) {
					if (!activity.loadTask.tryConnect()) {
						if (activity.loadTask != null) {
							activity.loadTask.close();
							AppConfig.itemList.remove(activity.loadTask);
						}
						activity.loadTask = null;
					} else {
						if (activity.loadTask != null)
							AppConfig.itemList.add(activity.loadTask);
					}
				}
			}

			// Look for a cached copy by the URL's path relative to the server
			String httpUrl = StringUtils.replaceAll(task.url, "http://"
					+ AppConfig.hostAddress + ":" + AppConfig.portNumber + "/",
					"");
			task.bitmap = (Bitmap) activity.bitmapCache.get("/sdcard/fennozo/"
					+ httpUrl);
			if (task.bitmap == null) {
				task.bitmap = StringUtils.loadUrlImageVia(task.url, httpUrl,
						"", "", activity.loadTask);
			}
			// Only a loaded bitmap is posted, as what 11 for LayoutHandler.
			if (task.bitmap != null) {
				Message msg = activity.uiHandler.obtainMessage();
				msg.obj = task;
				msg.what = 11;
				msg.sendToTarget();
			}
			activity.runningLoads--;
		}
		this.done = true;
		// Counted even when task is null, so the PreloadTask loop can end.
		activity.finishedLoads++;
	}

}
