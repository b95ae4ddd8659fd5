/*
 * Fetches the server's recording settings, then sends an empty what 0 message so that the
 * activity's handler can act on them on its own thread.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;

class LoadSettingsTask2 implements Runnable {

	final RecordSettingActivity activity;

	LoadSettingsTask2(RecordSettingActivity activity) {
		this.activity = activity;

	}

	@Override
	public void run() {
		activity.fetchServerSettings();
		Message localMessage = new Message();
		localMessage.what = 0;
		activity.handler.sendMessage(localMessage);

	}
}
