package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;
import android.view.View;

/**
 * Edit button click: forwards the item index to statusHandler as what=8; index -1 or other actions
 * do nothing.
 */
class StatusEditClickListener implements View.OnClickListener {
	
	final StatusActivity activity;
	private final int index;
	private final String action;
	
	StatusEditClickListener(StatusActivity activity, int index, String action)
	{
		this.activity = activity;
		this.index = index;
		this.action = action;
	}
	
	public void onClick(View v) {
		if(index != -1 &&
			action.equals("edit"))
		{
			Message msg = activity.statusHandler.
				obtainMessage();
			msg.obj = index;
			msg.what = 8;
			msg.sendToTarget();
		}
	}
}
