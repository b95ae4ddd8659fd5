/*
 * Started by ReloadDialogListener; its only action is hiding the shared AppState loading
 * indicator.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

class ReloadTask implements Runnable {

	final ReloadDialogListener handler;

	ReloadTask(ReloadDialogListener handler)
	{
		this.handler = handler;
	}
	
	public void run() {
		AppState.getInstance().hideLoading();
	}
}
