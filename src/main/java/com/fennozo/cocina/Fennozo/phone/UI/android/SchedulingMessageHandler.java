/*
 * Reacts to status codes from the schedule screen's background work. 0 hides the loading indicator
 * and 1 reloads through loadScenes. 2 shows a non-cancelable no-device alert whose confirm button
 * closes the activity through FinishDialogListener2. Other codes are ignored.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

class SchedulingMessageHandler extends Handler 
{
	final SchedulingActivity activity;
	
	SchedulingMessageHandler(SchedulingActivity theActivity) 
	{
		activity = theActivity;
	}
	
	@Override 
	public void handleMessage(Message msg) 
	{
		if (msg.what == 0)
		{
			//loading send reset
			AppState.getInstance().hideLoading();
		
		}
		
		if (msg.what == 1)
		{
			activity.loadScenes();
		
		}
		
		if (msg.what == 2)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage(R.string.nodevice)
			       .setCancelable(false)
			       .setPositiveButton(R.string.confirm, new FinishDialogListener2(this));
			AlertDialog alert = builder.create();	
			alert.show();
		}
	}
}
