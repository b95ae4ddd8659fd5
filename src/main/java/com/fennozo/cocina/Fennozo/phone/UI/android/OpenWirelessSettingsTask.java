/*
 * Opens the system wireless settings screen for a result with request code 100, so the activity's
 * result callback sees 100 when the user returns.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.Intent;

class OpenWirelessSettingsTask implements Runnable
{
	final NetworkSettingsListener owner;

	OpenWirelessSettingsTask(final NetworkSettingsListener owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		this.owner.owner.activity.startActivityForResult(new Intent("android.settings.WIRELESS_SETTINGS"), 100);
	}
}
