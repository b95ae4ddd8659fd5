/*
 * Exit button of the network dialog. It runs the app shutdown on a new thread instead of the UI
 * thread that delivers the click.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;

class NetworkExitListener implements DialogInterface.OnClickListener
{
	final DialogHandler owner;

	NetworkExitListener(final DialogHandler owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(final DialogInterface dialogInterface, final int which)
	{
		new Thread(new NetworkRetryTask(this)).start();
	}
}
