/*
 * Runs one HTTP GET on the owner's shared HttpRequester from a background thread and reports the
 * outcome to owner.resultHandler as a message code.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;
import android.util.Log;

class CommandTask2 implements Runnable {
	final DeviceCommandSender owner;
	private final String command;
	CommandTask2(DeviceCommandSender context, String command) {
		this.owner = context;
		this.command = command;
	}
	
	public void run() {
		try {
			Log.w("command", command); 
			// Credentials are copied from AppConfig before every request, so changes there apply
			// from the next command on.
			owner.httpClient.user = AppConfig.userName;
			owner.httpClient.pwd = AppConfig.password;
			
			String net_result = owner.httpClient.get(command);
			Message msg  = new Message();
			
			if (net_result.toLowerCase().trim().indexOf("success")==0) {
				msg.what = 2;
				msg.obj = command;
				
			} else
			if (!net_result.trim().equals("")) {
				// A non-empty reply that contains fail:501 anywhere, in any letter case, gives
				// code 1 and any other gives 0; an empty reply posts nothing.
				if (net_result.toLowerCase().indexOf("fail:501")>-1)
					msg.what = 1;
				else msg.what = 0;
				owner.resultHandler.sendMessage(msg);
			}

		}catch (Exception err) {
				Log.w("control",err.toString()+"==");
				Message msg  = new Message();
	    		msg.what = 0;
				owner.resultHandler.sendMessage(msg);
		}			
	}
			
};
