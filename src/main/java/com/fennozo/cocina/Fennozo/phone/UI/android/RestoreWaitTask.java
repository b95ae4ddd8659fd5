package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;

/**
 * Asks the gateway to restore the settings from its backup (the counterpart of BackupRunnable's
 * backup.cgi), with the "finding" dialog (message 8) shown meanwhile; message 2 closes it.
 */
class RestoreWaitTask implements Runnable {
	final MutiSettingActivity owner;
	RestoreWaitTask(MutiSettingActivity owner){
		this.owner = owner;
	}
	
	@Override
	public void run() {
		Message finding = new Message();
		finding.what = 8;
		owner.uiHandler.sendMessage(finding);

		HttpRequester httpRequest = new HttpRequester();
		httpRequest.netTimeOut = 0;
		httpRequest.user = owner.user;
		httpRequest.pwd = owner.password;
		httpRequest.get("http://"+owner.host+":"+owner.port+"/cgi-bin/restore.cgi").trim();

		Message message = new Message();
		message.what = 2;
		owner.uiHandler.sendMessage(message);
	}
}
