/*
 * Confirm button of the missing-configuration dialog: cancels the dialog, then finishes the
 * SurveillanceActivity the RefreshHandler2 serves.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;

class ExitDialogListener3 implements DialogInterface.OnClickListener {

	final RefreshHandler2 handler;

	ExitDialogListener3(RefreshHandler2 handler)
	{
		this.handler = handler;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		handler.activity.finish();
	}
}
