/*
 * Sends an empty what 1 message to the record settings activity's handler; the click itself does
 * nothing else.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;
import android.view.View;

class ReloadClickListener implements View.OnClickListener {

	final RecordSettingActivity activity;

	ReloadClickListener(RecordSettingActivity activity) {
		this.activity = activity;

	}

	@Override
	public void onClick(View v) {
		Message localMessage = new Message();
		localMessage.what = 1;
		activity.handler.sendMessage(localMessage);

	}
}
