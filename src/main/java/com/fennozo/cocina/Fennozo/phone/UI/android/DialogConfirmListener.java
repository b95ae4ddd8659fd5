/*
 * Dialog button handler that saves the record settings through the activity of the
 * RecordSettingHandler it was built with.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;

class DialogConfirmListener implements DialogInterface.OnClickListener {

	final RecordSettingHandler owner;

	DialogConfirmListener(RecordSettingHandler handler) {
		this.owner = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.activity.saveSettings();

	}
}
