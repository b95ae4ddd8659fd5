/*
 * When an entry in the path dialog's list is tapped, serverPath becomes the filePaths element at
 * the same position. It then posts what=2 so RecordSettingHandler refreshes the input and file
 * list for the new path. The lookup relies on filePaths matching the displayed list in order.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

class PathItemClickListener implements AdapterView.OnItemClickListener {
	final RecordSettingHandler handler;

	PathItemClickListener(RecordSettingHandler handler) {
		this.handler = handler;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		handler.activity.serverPath = (String) handler.activity.filePaths.get(position);
		Message msg = new Message();
		msg.what = 2;
		handler.activity.handler.sendMessage(msg);
	}
}
