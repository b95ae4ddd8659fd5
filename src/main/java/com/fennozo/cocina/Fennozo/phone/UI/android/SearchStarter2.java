package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.IntentFilter;

import java.util.Timer;

/**
 * Starts a search: it listens for "SearchFinish", logs every 2 s and shows loading after 5 s.
 */
class SearchStarter2 implements Runnable
{
	final FennozoActivity activity;

	SearchStarter2(final FennozoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		// The null checks keep a second call from stacking timers or registering the receiver
		// twice; FennozoServiceConnection unregisters it together with retryTask.
		if (this.activity.retryTask == null)
		{
			StringUtils.getInstance().appContext.registerReceiver(this.activity.connectivityReceiver, new IntentFilter("SearchFinish"));
			this.activity.retryTimer = new Timer();
			this.activity.retryTask = new SearchLogTask(this);
			this.activity.retryTimer.schedule(this.activity.retryTask, 100L, 2000L);
		}
		if (this.activity.startTask == null)
		{
			this.activity.startTimer = new Timer();
			this.activity.startTask = new SearchTimeoutTask2(this);
			this.activity.startTimer.schedule(this.activity.startTask, 5000L);
		}
	}
}
