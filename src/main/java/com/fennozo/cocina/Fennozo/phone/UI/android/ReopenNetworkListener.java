/*
 * Confirm button of TimeHandler's reopen-network prompt; it runs an IdleTask on a new thread
 * rather than on the UI thread.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;

class ReopenNetworkListener implements DialogInterface.OnClickListener {
	final TimeHandler owner;

	ReopenNetworkListener(TimeHandler owner)
	{
		this.owner = owner;
	}
	
	public void onClick(DialogInterface dialog, int which) 
	{
		new Thread(new IdleTask(this)).start();
	}
}
