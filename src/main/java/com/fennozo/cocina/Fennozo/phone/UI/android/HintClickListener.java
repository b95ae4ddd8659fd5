package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;
import android.view.View;

/**
 * Click on a dimmed Z-Wave row while no dongle is found: shows the no-dongle dialog (message 1).
 */
class HintClickListener implements View.OnClickListener {
	final ServiceHolder owner;

	HintClickListener(ServiceHolder owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Message msg = new Message();
		msg.what = 1;
		this.owner.activity.statusHandler.sendMessage(msg);
	}
}
