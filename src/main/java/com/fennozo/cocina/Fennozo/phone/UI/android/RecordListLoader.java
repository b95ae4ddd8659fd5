/*
 * Background task that fetches the recording list. It first resets items and posts what=4 so the
 * list is cleared. It then requests GetRecordList.cgi for the camera id, with a dt parameter only
 * when a date was given. Each nonblank line is posted to messageHandler, newest first. An empty
 * reply, a reply beginning with "fail" in any case, or a reply with no nonblank lines instead
 * posts what=1.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;

import java.util.ArrayList;
import java.util.Arrays;

class RecordListLoader implements Runnable {
	private final String date;
	final PlayBackListActivity activity;

	RecordListLoader(PlayBackListActivity activity, String date) {
		this.activity = activity;
		this.date = date;
	}

	public void run() {
		activity.items = new ArrayList();
		Message message = new Message();
		message.what = 4;
		activity.handler.sendMessage(message);

		String url = "http://" + activity.host + ":" + activity.port
				+ "/cgi-bin/GetRecordList.cgi?id=" + activity.zid
				+ (date.equals("") ? "" : (new StringBuilder("&dt=")).append(date).toString());
		String data = activity.serverClient.get(url).trim();
		// Lowercasing makes "FAIL" and "Fail" match too, and indexOf == 0 matches only at the
		// start of the reply.
		if (data.trim().equals("") || data.toLowerCase().trim().indexOf("fail") == 0) {
			Message message1 = new Message();
			message1.what = 1;
			activity.handler.sendMessage(message1);
			return;
		}
		String rlst[] = StringUtils.splitString(data, "\n");
		// Sorted ascending as strings and walked backward; for names that start with a fixed-width
		// timestamp, this gives newest first.
		Arrays.sort(rlst);
		int count = 0;
		// newest records first
		for (int i = rlst.length - 1; i >= 0; i--) {
			if (rlst[i].trim().equals("")) {
				continue;
			}
			Message message2 = new Message();
			message2.obj = rlst[i];
			activity.messageHandler.sendMessage(message2);
			// Used only as a flag that at least one line was posted.
			count = 1;
		}

		if (count == 0) {
			Message message2 = new Message();
			message2.what = 1;
			activity.handler.sendMessage(message2);
		} else {
			AppState.getInstance().hideLoading();
		}
	}
}
