package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the live view when the Home key dismisses the system dialogs; onDestroy then stops its
 * streams.
 */
class CloseDialogReceiver extends BroadcastReceiver {

	final IPCamActivity activity;

	CloseDialogReceiver(IPCamActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("homekey".equals(intent.getStringExtra("reason")))
			activity.finish();
	}

}
