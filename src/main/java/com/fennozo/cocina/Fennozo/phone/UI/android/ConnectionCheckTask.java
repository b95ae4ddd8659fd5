/*
 * Probes the configured server's Get.cgi endpoint with the stored credentials. It then either
 * restarts device discovery or starts and binds the app's service.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.Intent;

class ConnectionCheckTask implements Runnable
{
	final FennozoActivity activity;

	ConnectionCheckTask(final FennozoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		final HttpRequester httpRequester = new HttpRequester();
		httpRequester.user = AppConfig.userName;
		httpRequester.pwd = AppConfig.password;
		httpRequester.netTimeOut = 2000;
		// A reply whose trimmed text begins with "Fail" counts as unreachable. Any other reply
		// starts the service only when the activity is not already connected.
		if (httpRequester.get("http://" + AppConfig.hostAddress + ":" + AppConfig.portNumber + "/cgi-bin/Get.cgi").trim().indexOf("Fail") == 0)
		{
			this.activity.startDiscovery();
		}
		else if (!this.activity.connected)
		{
			this.activity.startService(new Intent(this.activity, FennozoService.class));
			// Flag 1 is Context.BIND_AUTO_CREATE, so binding creates the service if needed.
			this.activity.getApplicationContext().bindService(new Intent(this.activity, FennozoService.class), this.activity.serviceConnection, 1);
		}
	}
}
