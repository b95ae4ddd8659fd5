/*
 * Runs one gateway request off the UI thread and maps the reply to a result code for
 * CommandResultHandler.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;
import android.util.Log;

class CommandTask implements Runnable {
	final CommandSender owner;

	private final String command;
		

	CommandTask(CommandSender owner, String command) {
		super();
		
		this.owner = owner;
		
		this.command = command;
		
	}
	
	@Override
	public void run() {
		try {
			Log.w("command", command);
			
			// The credentials are copied from AppConfig right before each request, so the latest
			// login values are used.
			this.owner.requester.user = AppConfig.userName;
			this.owner.requester.pwd = AppConfig.password;

			String result;

			result = this.owner.requester.get(command);

			Message msg = new Message();

			// The reply counts as a success only when it begins with "success", ignoring case and
			// surrounding spaces.
			if (result.toLowerCase().trim().indexOf("success") == 0) {
				msg.what = 2;
				msg.obj = command;
			} else if (!result.trim().equals("")) {

				// A reply containing "fail:501" in any case posts code 1, the device error; other
				// non-empty replies post code 0, the network error.
				if (result.toLowerCase().indexOf("fail:501") > -1) {
					msg.what = 1;
				} else {
					msg.what = 0;
				}

				this.owner.resultHandler.sendMessage(msg);
			}

		} catch (Exception e) {
			// Any exception, such as a request failure or a null result, posts code 0, so the user
			// sees the network error.
			Log.w("control", e.toString() + "==");
			Message msg = new Message();
			msg.what = 0;
			this.owner.resultHandler.sendMessage(msg);
			
		}

	}

}
