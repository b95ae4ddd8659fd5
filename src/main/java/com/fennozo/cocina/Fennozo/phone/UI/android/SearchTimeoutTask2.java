package com.fennozo.cocina.Fennozo.phone.UI.android;

import java.util.TimerTask;

class SearchTimeoutTask2 extends TimerTask
{
	final SearchStarter2 owner;

	SearchTimeoutTask2(final SearchStarter2 owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		// Runs once, 5 s after the search starts, unless FennozoServiceConnection cancels
		// startTimer first.
		this.owner.activity.showLoading();
	}
}
