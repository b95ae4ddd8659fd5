/*
 * Turns each record name posted by RecordListLoader into a list row on the handler's thread. The
 * name is parsed as yyyyMMddHHmmss (SimpleDateFormat.parse reads from the start and ignores any
 * trailing text) and reformatted with dashes and colons for display. The row's image is sized in
 * scaled pixels. The RecordEntry is appended to activity.items after its adapter row, so both
 * lists keep the same indices.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.RelativeLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

class RecordItemHandler extends Handler {
	final PlayBackListActivity activity;

	RecordItemHandler(PlayBackListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		String frame = (String) msg.obj;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		SimpleDateFormat ndf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = (Date) sdf.parse(frame);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String fn = ndf.format(date);
		// Scales 10 by the screen density factor; a scale of 1.5 gives 15 pixels of vertical
		// padding.
		int padding = (int) (((int) (10)) * AppState.getInstance().scale);
		if (activity.image == null) {
			Log.w("icon", "null");
		}
		ListItem item = new ListItem(activity.image, fn);
		RecordEntry re = new RecordEntry(activity);
		re.itemView = activity.adapter.addItem(item);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(10, 0, 10, 0);
		re.itemView.image.setLayoutParams(layoutParams);
		// Adding 0.5 before truncating rounds to the nearest pixel: a scale of 1.33 gives 119.7 +
		// 0.5 = 120.2, which truncates to 120.
		re.itemView.image.getLayoutParams().height = (int) (90
				* AppState.getInstance().scale + 0.5f);
		re.itemView.image.getLayoutParams().width = (int) (90
				* AppState.getInstance().scale + 0.5f);
		re.itemView.image.setPadding(0, padding, 0, padding);
		re.time = fn;
		re.recordFile = frame;
		// Appended in the same order as adapter rows, so RecordItemClickListener can index items
		// by list position.
		activity.items.add(re);
	}
}
