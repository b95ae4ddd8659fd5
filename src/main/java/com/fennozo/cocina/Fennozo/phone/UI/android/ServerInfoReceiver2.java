/*
 * Gathers server descriptions broadcast in the ServerInfo extra into pendingInfo, each followed by
 * "***". It skips empty strings and text already in the buffer. ServerListDisplayTask later splits
 * the buffer on that marker.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ServerInfoReceiver2 extends BroadcastReceiver
{
	final FennozoActivity activity;

	ServerInfoReceiver2(final FennozoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onReceive(final Context context, final Intent intent)
	{
		final String stringExtra = intent.getStringExtra("ServerInfo");
		if (!stringExtra.equals("") && this.activity.pendingInfo.indexOf(stringExtra) == -1)
		{
			final FennozoActivity activity = this.activity;
			activity.pendingInfo = String.valueOf(activity.pendingInfo) + stringExtra + "***";
		}
	}
}
