/*
 * Cancel button of the exit dialog; it does nothing, so the dialog just closes and the app keeps
 * running.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;

class ExitCancelListener implements DialogInterface.OnClickListener {

	final BaseActivity activity;

	ExitCancelListener(BaseActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
