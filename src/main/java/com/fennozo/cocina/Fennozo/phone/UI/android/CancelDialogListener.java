/*
 * Click listener for the cancel button of the rename dialog that StatusHandler builds; it does
 * nothing on click, and the dialog closes itself when its button is pressed.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	
	final StatusHandler owner;
	
	CancelDialogListener(StatusHandler owner2) {
		owner = owner2;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
	
	
}
