/*
 * Calls the device's backup CGI with the activity's host, port and credentials and ignores the
 * reply. It then posts what=2, which MutiSettingHandler handles by cancelling owner.dialog and
 * hiding the loading indicator.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;

class BackupRunnable implements Runnable {
	final MutiSettingActivity owner;
	BackupRunnable(MutiSettingActivity owner){
		this.owner = owner;
	}
	
	@Override
	public void run() {

		    HttpRequester httpRequest = new HttpRequester();
            
            httpRequest.netTimeOut = 0;
            httpRequest.user = owner.user;
            httpRequest.pwd = owner.password;                          
            httpRequest.get("http://"+owner.host+":"+owner.port+"/cgi-bin/backup.cgi").trim();
		    

		    Message message = new Message();
	        // Sent whatever the request returned, so the dialog closes on failure as well as on
	        // success.
	        message.what = 2;
	        owner.uiHandler.sendMessage(message);
		}	
}
