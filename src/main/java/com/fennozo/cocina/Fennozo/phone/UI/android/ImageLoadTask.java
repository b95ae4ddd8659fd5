/*
 * Loads one holder's bitmap on a background thread, first from the activity's bitmap cache and
 * otherwise from the host's getByte.cgi, then posts the holder with what = 11 to imageHandler when
 * a bitmap was obtained. Outside debug mode it lazily opens a RemoteSession stored on the activity
 * and registers it in AppConfig.itemList, closing and dropping it if the connection attempt fails.
 * The download is passed that session, which may be null. The running and finished flags mark the
 * task's progress.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.graphics.Bitmap;
import android.os.Message;

class ImageLoadTask implements Runnable {
	final EquipmentControlActivity activity;
	ImageHolder holder;
	String name;
	boolean finished;
	boolean running;

	public ImageLoadTask(final EquipmentControlActivity d, final ImageHolder hodr, final String n) {
		activity = d;
		holder = null;
		name = "";
		finished = false;
		running = false;
		holder = hodr;
		name = n;
	}

	public void run() {
		running = true;
		if (holder != null) {
			// Cache keys are file names under "/sdcard/fennozo/".
			holder.bitmap = (Bitmap) activity.bitmapCache.get("/sdcard/fennozo/" + holder.fileName);
			if (holder.bitmap == null) {
				if (!AppConfig.debugMode) {
					// A session is created only when the activity has none yet.
					if (activity.monitor == null) {
						// The session tag joins lastError (or "|" when blank), the device id and
						// the device kind with "|".
						activity.monitor = new RemoteSession(StringUtils.getInstance().appContext,
								((AppConfig.lastError.trim().equals("") ? "|" : AppConfig.lastError) + "|" + 
										AppConfig.deviceId + "|" + AppConfig.deviceKind), "IndexGrid");
						if (activity.monitor != null) {
							if(!activity.monitor.tryConnect()) {
								if (activity.monitor != null) {
									activity.monitor.close();
									AppConfig.itemList.remove(activity.monitor);
								}
								activity.monitor = null;
							} else {
								if (activity.monitor != null) {
									AppConfig.itemList.add(activity.monitor);
								}
							}
						}
					}
				}
				holder.bitmap = StringUtils.loadUrlImageVia(
						"http://" + AppConfig.hostAddress + ":"
								+ AppConfig.portNumber
								+ "/cgi-bin/getByte.cgi?img=" + holder.fileName,
								holder.fileName, AppConfig.userName, AppConfig.password,
								activity.monitor);
			}
			if (holder.bitmap != null) {
				final Message msg = new Message();
				msg.obj = holder;
				msg.what = 11;
				activity.imageHandler.sendMessage(msg);
			}
			// pendingCount drops whenever a holder was given, whether or not a bitmap was found.
			activity.pendingCount--;
		}
		finished = true;
		activity.failedCount++;
	}
}
