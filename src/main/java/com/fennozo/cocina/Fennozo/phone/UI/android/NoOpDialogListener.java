/*
 * Dialog button listener for AutomationHandler that does nothing, so pressing the button only
 * closes the dialog.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
	final AutomationHandler owner;

	NoOpDialogListener(AutomationHandler owner)
	{
		this.owner = owner;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		// Do nothing
	}
}
