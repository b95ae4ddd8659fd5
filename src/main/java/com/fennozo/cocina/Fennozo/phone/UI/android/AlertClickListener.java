/*
 * Runs after a click on the alert dialog. It starts a background thread that sends
 * OperationRequestTask's request for the alert's zone, clears the service's alertShowing flag,
 * then dismisses the dialog.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;

class AlertClickListener implements DialogInterface.OnClickListener {

	final FennozoService service;
	private final AlertMessage alert;
	
	AlertClickListener(FennozoService service, AlertMessage alert) {
		this.service = service;
		this.alert = alert;
	}
	
	public void onClick(DialogInterface dialog, int whichButton)
	{
		// The HTTP request runs on its own thread because onClick is called on the UI thread.
		Thread trd = new Thread(new OperationRequestTask(this, alert));
		trd.start();
	    
	    service.alertShowing = false;
		
	    dialog.dismiss();
	    System.gc();
    }

}
