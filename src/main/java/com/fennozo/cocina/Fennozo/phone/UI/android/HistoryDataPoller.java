/*
 * Polls the server every 30 seconds for the place's stored position history until the activity is
 * destroyed, and sends each outcome to the activity's map handler. Text that does not start with
 * "fail" first has its cell lookups done here through LocationMessageHandler.fetchCells and is
 * then posted with what 1; a "fail" reply posts what 0, and any exception posts what 2.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;
import android.util.Log;

class HistoryDataPoller implements Runnable
{
	
	final MaplActivity activity;
	
	HistoryDataPoller(final MaplActivity activity){
		this.activity = activity;
	}
	
	public void run() {
		String url = "";
		Message msg;
		while (!activity.destroyed) {
			try {
				// Uses R=1 and the bare placeId as the table, where CurrentDataPoller uses R=0 and
				// "cur_".
				url = "http://"+activity.serverHost+":"+activity.serverPort+"/cgi-bin/getDB.cgi?R=1&TN="+activity.placeId;
				Log.w("url",url+"--");
				String line = activity.client.get(url);
				// A reply shorter than four characters, or a null one, throws here and ends up as
				// what 2.
				if (!line.substring(0, 4).toLowerCase().equals("fail")) {
					LocationMessageHandler.fetchCells(activity, line);
					msg = new Message();
					msg.obj = line;
					msg.what = 1;
					activity.mapHandler.sendMessage(msg);
				} else {
					msg = new Message();
					msg.what = 0;
					activity.mapHandler.sendMessage(msg);
				}
				Thread.sleep(30000);
			} catch (Exception eg) {
				msg = new Message();
				msg.what = 2;
				activity.mapHandler.sendMessage(msg);
			}
			
		}
	}
};
