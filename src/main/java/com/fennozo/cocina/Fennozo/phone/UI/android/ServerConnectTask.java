/*
 * Connection step for FennozoActivity. It makes up to two RemoteSession attempts 500 ms apart and
 * takes the server address from a successful session, or switches to debug mode. It then loads the
 * "self" credentials and waits for natStarted. Finally it records a newly seen MAC entry and
 * starts and binds the service, whose connection callback carries the flow on.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.Intent;
import android.util.Log;

class ServerConnectTask implements Runnable
{
	final FennozoActivity activity;

	ServerConnectTask(final FennozoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		// The identity is lastError, or "|" when blank, then device id and kind joined by "|". For
		// example, a blank lastError, id A and kind B give "||A|B".
		AppConfig.accountStore = new RemoteSession(StringUtils.getInstance().appContext, String.valueOf(AppConfig.lastError.trim().equals("") ? "|" : AppConfig.lastError) + "|" + AppConfig.deviceId + "|" + AppConfig.deviceKind, "FennozoActivity");
		Log.e("===#####=", String.valueOf(AppConfig.lastError.trim().equals("") ? "|" : AppConfig.lastError) + "|" + AppConfig.deviceId + "|" + AppConfig.deviceKind + "==");
		boolean tryConnect = AppConfig.accountStore.tryConnect();
		if (!tryConnect)
		{
			if (AppConfig.accountStore != null)
			{
				AppConfig.accountStore.close();
				AppConfig.accountStore = null;
			}
			try
			{
				Thread.sleep(500L);
			}
			catch (Exception ex)
			{
			}
			AppConfig.accountStore = new RemoteSession(StringUtils.getInstance().appContext, String.valueOf(AppConfig.lastError.trim().equals("") ? "|" : AppConfig.lastError) + "|" + AppConfig.deviceId + "|" + AppConfig.deviceKind, "FennozoActivity");
			Log.w("===#####=", String.valueOf(AppConfig.lastError.trim().equals("") ? "|" : AppConfig.lastError) + "|" + AppConfig.deviceId + "|" + AppConfig.deviceKind + "==");
			tryConnect = AppConfig.accountStore.tryConnect();
		}
		if (!tryConnect)
		{
			// After both attempts fail, the app runs in debug mode and dialogShown is set; later
			// steps read that flag.
			AppConfig.debugMode = true;
			AppConfig.offlineMode = false;
			this.activity.dialogShown = true;
			if (AppConfig.accountStore != null)
			{
				AppConfig.accountStore.close();
			}
			AppConfig.accountStore = null;
		}
		else
		{
			AppConfig.debugMode = false;
			AppConfig.offlineMode = true;
			if (AppConfig.accountStore == null)
			{
				this.activity.startNat();
				return;
			}
			try
			{
				// Address and port come from the live session. Any exception while reading them
				// leaves the previous values.
				AppConfig.hostAddress = AppConfig.accountStore.hostAddress
						.getHostAddress();
				AppConfig.portNumber = new StringBuilder(String.valueOf(AppConfig.accountStore.remotePort))
						.toString();
			}
			catch (Exception ex2)
			{
			}
		}
		Log.e("$$$$$$$$$$$$$",
				String.valueOf(AppConfig.hostAddress) + "===");
		Log.e("$$$$$$$$$$$$$",
				String.valueOf(AppConfig.portNumber) + "===");
		final ServerConfig server = this.activity.prefsDb.queryServer("self");
		if (server != null)
		{
			AppConfig.userName = server.user;
			AppConfig.password = server.pass;
		}
		else
		{
			AppConfig.userName = "root";
			AppConfig.password = "1234";
		}
		// Blocks this worker thread, polling every 300 ms, until another path sets natStarted,
		// such as ServerListDisplayTask when no servers were reported.
		while (!this.activity.natStarted)
		{
			try
			{
				Thread.sleep(300L);
			}
			catch (Exception ex3)
			{
			}
		}
		if ((this.activity.connected || !tryConnect) && !this.activity.natStarted)
		{
			return;
		}
		final String fetchMac = StringUtils.getInstance().fetchMac();
		// A MAC is saved only when it is non-blank, does not start with "fail" in any letter case,
		// and is not yet a key of itemCache. The saved record holds host, port, Base64 of
		// user:password and the MAC, separated by CRLF.
		if (!fetchMac.trim().equals("")
				&& fetchMac.toLowerCase().indexOf("fail") != 0
				&& AppConfig.itemCache.get(fetchMac) == null)
		{
			StringUtils.getInstance().saveCocinaEntry(String.valueOf(AppConfig.hostAddress) + "\r\n" + AppConfig.portNumber + "\r\n" + StringUtils.encodeBase64Utf8(String.valueOf(AppConfig.userName) + ":" + AppConfig.password) + "\r\n" + fetchMac);
		}
		this.activity.startService(new Intent(this.activity, FennozoService.class));
		this.activity.getApplicationContext().bindService(new Intent(this.activity, FennozoService.class), this.activity.serviceConnection, 1);
	}
}
