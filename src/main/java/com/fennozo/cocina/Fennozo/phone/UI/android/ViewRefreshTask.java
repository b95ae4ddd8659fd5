package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.TimerTask;

class ViewRefreshTask extends TimerTask {

	final AppState controller;
	
	ViewRefreshTask(AppState controller) {
		this.controller = controller;
	}
	
	@Override
	public void run() {
		// The views are looked up on the main thread: a lookup on the timer's thread races the
		// main thread's changes to the view tree and kills the timer.
		controller.timeHandler.post(new Runnable() { public void run() {
		if (controller.activity != null ) {
			TextView txt = (TextView) controller.activity.findViewById(R.id.timeViewH);
			if ( txt != null )
			{
				Message msg = new Message();
				msg.what = 0;
				controller.timeHandler.sendMessage(msg);
			}
			
			ImageView img = (ImageView) controller.activity.findViewById(R.id.armView);
			if ( img != null ) {
				Message m = new Message();
				m.what = 1;
				m.obj = img;
				controller.armHandler.sendMessage(m);
			}
		}
		} });
	}

}
