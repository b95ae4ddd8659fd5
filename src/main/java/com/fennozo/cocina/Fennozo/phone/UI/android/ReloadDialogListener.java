/*
 * Cancel button of the delete dialog: starts a thread running ReloadTask, which hides the loading
 * indicator; no removal is sent.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;

class ReloadDialogListener implements DialogInterface.OnClickListener{

	final RefreshHandler2 handler;

	ReloadDialogListener(RefreshHandler2 handler)
	{
		this.handler = handler;
	}
	
	public void onClick(DialogInterface dialog, int whichButton) {
		(new Thread(new ReloadTask(ReloadDialogListener.this))).
			start();
	}
}
