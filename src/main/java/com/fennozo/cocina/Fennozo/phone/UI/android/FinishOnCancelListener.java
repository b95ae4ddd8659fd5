package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;

// Dialog button listener that closes the dialog and finishes the owning activity
class FinishOnCancelListener implements DialogInterface.OnClickListener {

	final DeviceListHandler parent;

	FinishOnCancelListener(DeviceListHandler tparent) {
		parent = tparent;
	}

	// Closes the dialog box and exits
	@Override
	public void onClick(DialogInterface dlg, int id) {

		// The dialog is cancelled first, then the prompt's activity is finished; which button was
		// pressed is ignored.
		dlg.cancel();
		parent.activity.finish();
	}
}
