package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the live view (IPCamActivity) or the layout page (LayoutActivity) when the Home key
 * dismisses the system dialogs; their onDestroy then stops the camera streams.
 */
class CloseDialogReceiver extends BroadcastReceiver {

	final Activity activity;

	CloseDialogReceiver(Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("homekey".equals(intent.getStringExtra("reason")))
			activity.finish();
	}

}
