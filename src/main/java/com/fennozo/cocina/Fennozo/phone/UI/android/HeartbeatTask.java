/*
 * Posts code 0 to owner.handler every 30 seconds until owner.paused is set; the flag is read only
 * after each sleep.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;

class HeartbeatTask implements Runnable {
	final ReminderController owner;

	HeartbeatTask(ReminderController owner) {
		this.owner = owner;
	}
	public void run() {
		while (!owner.paused) {
			Message msg = new Message();
			msg.what = 0;
			owner.handler.sendMessage(msg);
			try {
				Thread.sleep(30*1000);
			} catch (InterruptedException e) {

			}
		}
	}

};
