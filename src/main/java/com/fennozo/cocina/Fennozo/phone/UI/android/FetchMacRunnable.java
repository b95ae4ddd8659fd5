/*
 * Fetches the device MAC from getMAC.cgi using the stored host, port and credentials with a 5000
 * ms timeout. Unless the reply starts with "Fail 505", it posts what=12 to MutiSettingHandler,
 * which renders the text as a QR code. Otherwise it posts what=10 with the needupdateosgi message.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;

class FetchMacRunnable implements Runnable {
	final MutiSettingActivity owner;
	FetchMacRunnable(MutiSettingActivity owner){
		this.owner = owner;
	}

	public void run(){
			
		
		HttpRequester request = new HttpRequester();
		
		request.user = AppConfig.userName;
		request.pwd = AppConfig.password;
		request.netTimeOut = 5000;
		
		String result = request.get("http://"+AppConfig.hostAddress+":"+AppConfig.portNumber+"/cgi-bin/getMAC.cgi");	
		if (result.trim().indexOf("Fail 505") != 0 && "".trim().indexOf("Fail 505") != 0){
		
		
		    Message msg = owner.uiHandler.obtainMessage();
		    // Four lines joined by CRLF: the MAC reply, Base64 of user:password, the pending
		    // command, and the port. For example, "AA:BB\r\n<token>\r\n<cmd>\r\n8080".
		    msg.obj = result.trim() +"\r\n"+StringUtils.encodeBase64Utf8(AppConfig.userName+":"+AppConfig.password) +"\r\n"+AppConfig.pendingCommand +"\r\n"+AppConfig.portNumber;
		    msg.what = 12;
		    msg.sendToTarget();
		} else{
		    Message msg = owner.uiHandler.obtainMessage();
		    msg.obj = R.string.needupdateosgi;
		    msg.what = 10;
		    msg.sendToTarget();
		}
	}
}
