/*
 * Timer task that, on each period SearchStarter2 schedules, sends a search log line through
 * AppConfig.settings when it is set.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import java.util.TimerTask;

class SearchLogTask extends TimerTask
{
	final SearchStarter2 owner;

	SearchLogTask(final SearchStarter2 owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		if (AppConfig.settings != null)
		{
			AppConfig.settings.send("[Self] Search Cocina");
		}
	}
}
