/*
 * Runs after a search finishes. It dismisses any progress dialog, builds one label per server from
 * pendingInfo and saves every entry. It then branches on the label count: a chooser for several,
 * applying the single entry, binding the service when dialogShown is set, or else setting
 * natStarted to release ServerConnectTask's wait.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.net.URLDecoder;

class ServerListDisplayTask implements Runnable
{
	final FennozoActivity activity;

	ServerListDisplayTask(final FennozoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		if (this.activity.progressDialog != null)
		{
			this.activity.progressDialog.dismiss();
		}
		Log.w("############", this.activity.pendingInfo + "=");
		// Servers are separated by "***", the fields of one server by CRLF
		final String[] entries = StringUtils.splitString(this.activity.pendingInfo, "***");
		// labels has one slot fewer than entries, so the branch below counts labels. For example,
		// three pieces give two labels, and two labels show the chooser.
		final String[] labels = new String[entries.length - 1];
		for (int i = 0; i < entries.length; ++i)
		{
			if (!entries[i].trim().equals(""))
			{
				final String[] fields = StringUtils.splitString(entries[i].trim(), "\r\n");
				labels[i] = "";
				// The label uses field 4, URL-decoded, when it is non-blank, and otherwise field
				// 0; either is followed by field 0 in parentheses. A decoding error keeps the raw
				// text, and entries with fewer than three fields get an empty label.
				if (fields.length >= 5)
				{
					final String s = fields[4];
					String decode = s;
					try
					{
						decode = URLDecoder.decode(s, "UTF-8");
					}
					catch (Exception ex)
					{
					}
					if (!decode.trim().equals(""))
					{
						labels[i] += decode + " ( " + fields[0] + " )";
					}
					else
					{
						labels[i] += fields[0] + " ( " + fields[0] + " )";
					}
				}
				else if (fields.length >= 3)
				{
					labels[i] += fields[0] + " ( " + fields[0] + " )";
				}
			}
		}
		for (int j = 0; j < entries.length; ++j)
		{
			// Every piece goes to saveCocinaEntry, blank or not.
			StringUtils.getInstance().saveCocinaEntry(entries[j]);
		}
		if (labels.length > 1)
		{
			final AlertDialog.Builder progressDialog = new AlertDialog.Builder(this.activity);
			progressDialog.setCancelable(false);
			final ListView contentView = new ListView(this.activity);
			contentView.setAdapter(new ArrayAdapter(this.activity, android.R.layout.simple_list_item_1, labels));
			progressDialog.setView(contentView);
			this.activity.progressDialog = progressDialog.create();
			this.activity.progressDialog.show();
			contentView.setOnItemClickListener(new ItemSelectListener(this, entries));
			return;
		}
		if (labels.length == 1)
		{
			AppConfig.debugMode = true;
			AppConfig.offlineMode = false;
			this.activity.applyServerInfo(entries[0]);
			return;
		}
		// With no servers found, dialogShown, set after ServerConnectTask's failed attempts,
		// decides whether the service is started directly or natStarted is set instead.
		if (labels.length == 0 && this.activity.dialogShown)
		{
			this.activity.startService(new Intent(this.activity, FennozoService.class));
			this.activity.getApplicationContext().bindService(new Intent(this.activity, FennozoService.class), this.activity.serviceConnection, 1);
			return;
		}
		if (labels.length == 0)
		{
			this.activity.natStarted = true;
		}
	}
}
