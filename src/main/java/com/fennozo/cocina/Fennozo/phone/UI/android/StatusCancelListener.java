package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;

// Handles the cancel action of our dialog popup
class StatusCancelListener implements DialogInterface.OnClickListener {

	final 
	StatusPickerClickListener parent;
	StatusCancelListener(StatusPickerClickListener tparent){
		parent = tparent;
		}

	/**
	 * Does nothing. The dialog closes itself, and earlier selections stay as they were.
	 */
	@Override
	public void onClick(DialogInterface d, int idd) {
	}
}
