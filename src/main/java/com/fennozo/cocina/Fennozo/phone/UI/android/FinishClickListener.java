/*
 * Dialog button handler that finishes the activity held by the given RecordSettingHandler, so
 * pressing the button closes the settings screen.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {
	final RecordSettingHandler handler;

	FinishClickListener(RecordSettingHandler handler) {
		this.handler = handler;
	}

	public void onClick(DialogInterface dialog, int which) {
		handler.activity.finish();
	}
}
