/*
 * Listener for the confirm button of the what=10 error dialog. Each press starts a new thread
 * running ReconnectRunnable.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;

class RetryClickListener 
implements DialogInterface.OnClickListener {

	final MutiSettingHandler owner;
	RetryClickListener (MutiSettingHandler owner){
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Thread searchThread = new Thread(new ReconnectRunnable(this));
		searchThread.start();
	}
}
