package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;
import android.util.Log;

/**
 * Runs off the UI thread and posts message 4 to the owner's handler once ResetRoute.cgi returns,
 * whatever its result.
 */
class RebuildTask implements Runnable {
	final ZWaveControlActivity owner;
	RebuildTask(ZWaveControlActivity context) {
		this.owner = context;
	}
	public void run(){  
		String url = "http://"+owner.host+":"+owner.port
		+"/cgi-bin/ResetRoute.cgi";
		HttpClient2 httpClient = new HttpClient2();
		httpClient.password = owner.password;
		httpClient.user = owner.userName;
		httpClient.timeoutMillis = 0;
		String result = httpClient.get(url);
		Log.w("rebuild result",result+"---");
		Message msg = new Message();
		msg.what = 4;
		owner.handler.sendMessage(msg);
	}
	
};
