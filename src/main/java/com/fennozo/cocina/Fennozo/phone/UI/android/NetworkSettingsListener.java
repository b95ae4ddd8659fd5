/*
 * Settings button of the network dialog. It starts a new thread that opens the system wireless
 * settings screen.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;

class NetworkSettingsListener implements DialogInterface.OnClickListener
{
	final DialogHandler owner;

	NetworkSettingsListener(final DialogHandler owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(final DialogInterface dialogInterface, final int which)
	{
		new Thread(new OpenWirelessSettingsTask(this)).start();
	}
}
