package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.app.AlertDialog;
import android.content.DialogInterface;

class ResetConfirmListener implements  DialogInterface.OnClickListener {
	final ZWaveControlActivity owner;
	ResetConfirmListener(ZWaveControlActivity context) {
		this.owner = context;
	}
	public void onClick(DialogInterface dialog, int which) {			
		AlertDialog.Builder builder = new AlertDialog.Builder(owner);
		builder.setCancelable(false);
		builder.setMessage("Resetting...");
		// Stored on the owner and shown before refreshDevices runs; setCancelable(false) stops
		// the back key from closing it.
		owner.dialog = builder.create();
		owner.dialog.show();		
		owner.refreshDevices();
	}
	
};
