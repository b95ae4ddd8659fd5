/*
 * Runs as a TimerTask that fetches an alias from the GetTTS.cgi endpoint at owner.host and
 * owner.currency and stores it in owner.alarmText. When it finishes it sets owner.deadline to -1
 * and calls owner.scheduler.purge().
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import java.util.TimerTask;

// polls the server for an alias until one is found or ten seconds have passed since owner.deadline
class AliasPollTask extends TimerTask {
	final ReminderController owner;
	 
	AliasPollTask(ReminderController owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		long start = (System.currentTimeMillis())/1000L;
		while (true) {
			// The deadline is checked only between rounds, and one request can wait up to 30
			// seconds, so a run can last well past the ten-second window.
			if ((System.currentTimeMillis())/1000L - owner.deadline >= 10) {
				break; 
			}
			if (owner.alarmText.equals("")) {
				long start2 = (System.currentTimeMillis())/1000L;
				
				HttpSendThread httpStream = new HttpSendThread("http://"+owner.host+":"+owner.currency+"/cgi-bin/GetTTS.cgi","1");
				
				
				 httpStream.sendRequest(owner.appId,owner.appSecret);
				 
				long start3 = (System.currentTimeMillis())/1000L;
				String responseData = "";
				while (true) { 
					if ((System.currentTimeMillis())/1000L - start3 >= 30) {
						break;
					}
					responseData = httpStream.waitResponse(30);
					if (!responseData.equals("")) {
						break; 
					}
				} 
				httpStream.shutdown();
				// Response lines are KEY=VALUE and the first ALIAS line wins, so "ALIAS=Kitchen"
				// sets alarmText to "Kitchen" and ends the outer loop.
				if (!responseData.trim().equals("")) {
					String[] lines = StringUtils.splitString(responseData, "\n");
					for (int i=0;i<lines.length;i++) {
						String[] keyValue = StringUtils.splitString(lines[i], "=");
						if (keyValue[0].equals("ALIAS")) {
							owner.alarmText = keyValue[1];
							break; 
						}
					}
					
				}

			}
			if (!owner.alarmText.equals("")) {
				break;
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) { 
			}
		}
		owner.deadline = -1L;
		owner.scheduler.purge();
	}
};
