package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.view.View;

/**
 * Shows loading, then removes the schedule on a new thread so the network call stays off the UI
 * thread.
 */
class ScheduleDeleteClickListener implements View.OnClickListener 
{			
	private final ScheduleItem item;
	final SchedulingActivity activity;
	
	ScheduleDeleteClickListener(SchedulingActivity theActivity, ScheduleItem theScene) 
	{			
		activity = theActivity;
		item = theScene;
	}
	
	public void onClick(View v) 
	{
		AppState.getInstance().showLoading();
		new Thread(new ScheduleRemover(this, item)).start();		
	}
}
