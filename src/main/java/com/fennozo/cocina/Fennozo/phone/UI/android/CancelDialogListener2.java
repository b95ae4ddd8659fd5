/*
 * Dialog button listener whose click only cancels the dialog; it touches neither the activity nor
 * the loading indicator.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;

class CancelDialogListener2 implements DialogInterface.OnClickListener {

	final RefreshHandler2 handler;

	CancelDialogListener2(RefreshHandler2 handler)
	{
		this.handler = handler;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
