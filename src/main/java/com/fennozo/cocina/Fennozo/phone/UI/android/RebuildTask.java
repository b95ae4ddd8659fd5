/*
 * Calls ResetRoute.cgi with the owner's credentials on a background thread, logs the reply, then
 * posts code 4 to owner.handler whatever the reply was. netTimeOut is set on a new requester, so
 * only this call uses it.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;
import android.util.Log;

class RebuildTask implements Runnable {
	final ZWaveControlActivity owner;
	RebuildTask(ZWaveControlActivity context) {
		this.owner = context;
	}
	public void run(){  
		String url = "http://"+owner.host+":"+owner.port
		+"/cgi-bin/ResetRoute.cgi";
		HttpRequester httpClient = new HttpRequester();
		httpClient.pwd = owner.password;
		httpClient.user = owner.user;
		httpClient.netTimeOut = 0;
		String result = httpClient.get(url);
		Log.w("rebuild result",result+"---");
		Message msg = new Message();
		msg.what = 4;
		owner.handler.sendMessage(msg);
	}
	
};
