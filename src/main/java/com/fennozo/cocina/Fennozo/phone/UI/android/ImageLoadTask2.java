/*
 * Worker that loads one grid image. It tries the activity's bitmap cache first and otherwise
 * downloads through getByte.cgi, possibly over a shared RemoteSession. When a bitmap was obtained,
 * it posts the item to uiHandler with code 11. running and done mark the start and end of run for
 * any caller polling them.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;

class ImageLoadTask2 implements Runnable
{
	boolean running;
	String key;
	ImageItem item;
	boolean done;
	final IndexGridActivity activity;

	public ImageLoadTask2(final IndexGridActivity activity, final ImageItem item, final String key)
	{
		this.activity = activity;
		this.done = false;
		this.running = false;
		this.key = "";
		this.item = null;
		this.item = item;
		this.key = key;
	}

	@Override
	public void run()
	{
		this.running = true;
		Log.e("====1", "=======" + this.item);
		if (this.item != null)
		{
			// Cache keys are the full /sdcard/fennozo/ path of the file name.
			this.item.bitmap = (Bitmap) this.activity.bitmapCache.get("/sdcard/fennozo/" + this.item.fileName);
			if (this.item.bitmap == null)
			{
				// Outside debug mode, the first loader that finds no session creates one. A failed
				// tryConnect closes it and resets the field, so the next load tries again. A
				// successful session is also added to AppConfig.itemList.
				if (!AppConfig.debugMode && this.activity.activeSession == null)
				{
					this.activity.activeSession = new RemoteSession(StringUtils.getInstance().appContext, String.valueOf(AppConfig.lastError.trim().equals("") ? "|" : AppConfig.lastError) + "|" + AppConfig.deviceId + "|" + AppConfig.deviceKind, "IndexGrid");
					if (this.activity.activeSession != null)
					{
						if (!this.activity.activeSession.tryConnect())
						{
							if (this.activity.activeSession != null)
							{
								this.activity.activeSession.close();
								AppConfig.itemList.remove(this.activity.activeSession);
							}
							this.activity.activeSession = null;
						}
						else if (this.activity.activeSession != null)
						{
							AppConfig.itemList.add(this.activity.activeSession);
						}
					}
				}
				this.item.bitmap = StringUtils.loadUrlImageVia("http://" + AppConfig.hostAddress + ":" + AppConfig.portNumber + "/cgi-bin/getByte.cgi?img=" + this.item.fileName, this.item.fileName, AppConfig.userName, AppConfig.password, this.activity.activeSession);
			}
			if (this.item.bitmap != null)
			{
				final Message obtainMessage = new Message();
				obtainMessage.obj = this.item;
				obtainMessage.what = 11;
				this.activity.uiHandler.sendMessage(obtainMessage);
			}
			// These counters change on every run that had an item, whether or not a bitmap
			// arrived.
			--this.activity.pollCount;
			++this.activity.failCount;
		}
		this.done = true;
	}
}
