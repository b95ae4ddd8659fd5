package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the layout page when the Home key dismisses the system dialogs; onDestroy then stops its
 * camera streams.
 */
class CloseDialogReceiver2 extends BroadcastReceiver {

	final LayoutActivity activity;

	CloseDialogReceiver2(LayoutActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("homekey".equals(intent.getStringExtra("reason")))
			activity.finish();
	}

}
