/*
 * Calls resetToFactoryDefault.cgi through the owner's shared requester and discards the reply. It
 * then posts code 4 to owner.handler, refreshes AppState and reloads the voice service if one is
 * set.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;

class RefreshDevicesTask implements Runnable{
	final ZWaveControlActivity owner;
	RefreshDevicesTask(ZWaveControlActivity context) {
		this.owner = context;
	}
	public void run(){  
		String url = "http://"+owner.host+":"+owner.port+"/cgi-bin/resetToFactoryDefault.cgi";
		String response = owner.httpRequester.get(url).trim();
		Message msg = new Message();
		msg.what = 4;
		owner.handler.sendMessage(msg);
		AppState.getInstance().fetchStatus();
		if (AppConfig.voiceService != null) AppConfig.voiceService.reload(false);
	
	}
};
