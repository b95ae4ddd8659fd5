/*
 * Confirm button of the code 3 dialog. It runs ReconnectAndOpenTask on a new thread so the service
 * calls stay off the UI thread.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;

class RetryListener implements DialogInterface.OnClickListener
{
	final DialogHandler owner;

	RetryListener(final DialogHandler owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(final DialogInterface dialogInterface, final int which)
	{
		new Thread(new ReconnectAndOpenTask(this)).start();
	}
}
