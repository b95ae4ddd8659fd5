/*
 * Runs the arming countdown on a background thread. It announces the countdown length, then once a
 * second sends the seconds left to timeHandler (what 3) while the controller's dialog is showing,
 * with spoken reminders at 20 and 10 seconds. At the end it clears arming, flips the shared
 * autoRefresh flag, copies it to the service's armed field when a searchHelper exists, and sends
 * what 4 to timeHandler and what 1 with the arm icon to armHandler.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;
import android.widget.ImageView;

class ArmCountdownTask implements Runnable {

	final AppState controller;
	
	ArmCountdownTask(AppState controller) {
		this.controller = controller;
	}
	
	public void run() { 

				// If timeoutSeconds is zero or negative, the loop is skipped and arming finishes
				// at once.
				int istart = StringUtils.getInstance().timeoutSeconds;
				
				if (AppConfig.speechManager != null) { 
					AppConfig.speechManager.speak("启动保全系统中,您有" + StringUtils.numberToChinese(Long.parseLong(String.valueOf(istart)), 0) + "秒时间可以出门");					
				}
				
				
				while(istart > 0)
				{
					controller.arming = true;
				
					if ( controller.dialog != null && controller.dialog.isShowing() )
					{
						Message m = new Message();
						m.obj = String.valueOf(istart);
						m.what = 3;
						controller.timeHandler.sendMessage(m);
					}
					
					// The count drops before the reminder check, so a reminder is spoken after the
					// tick that sent 21 or 11.
					istart--;
					
					if ( (istart == 20 || istart == 10) ) {
						if (AppConfig.speechManager != null) 
							AppConfig.speechManager.speak("还有" + (istart == 20 ? "二十" : "十") + "秒正式启动保全");												
					}
					
					try {
						Thread.sleep(1000);
					} catch (Exception e) { }
				}
				
				controller.arming = false;
				
				// autoRefresh is toggled rather than set true, so running the countdown while it
				// is already true turns it off.
				StringUtils.getInstance().autoRefresh = !StringUtils.getInstance().autoRefresh;				
				if ( StringUtils.getInstance().searchHelper != null )
					StringUtils.getInstance().searchHelper.getService().armed = StringUtils.getInstance().autoRefresh;												
				
				if (AppConfig.speechManager != null) 
					AppConfig.speechManager.speak("保全系统警戒开始");
				
				Message m = new Message();
				m.what = 4;
				controller.timeHandler.sendMessage(m);
				
				// If the arm view is not found, no icon message is sent.
				ImageView img = (ImageView) AppState.getInstance().activity.findViewById(R.id.armView);
				if ( img != null ) {
					Message m2 = new Message();
					m2.what = 1;
					m2.obj = img;
					controller.armHandler.sendMessage(m2);
				}
	}
	}
