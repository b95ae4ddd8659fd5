/*
 * Confirm button of the "no device" dialog: it closes the dialog and then finishes the status
 * activity.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;

class NoDeviceDialogListener2 implements DialogInterface.OnClickListener {
	
	final StatusHandler owner;
	
	NoDeviceDialogListener2(StatusHandler owner2) {
		owner = owner2;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		
		owner.activity.finish();

	}
}
