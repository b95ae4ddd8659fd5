/*
 * Sends the Operation.cgi request with OP=3 and the alert's zone id, using the configured
 * credentials, and ignores the reply. It runs on the thread that AlertClickListener starts.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

class OperationRequestTask implements Runnable {

	final AlertClickListener listener;
	private final AlertMessage alert;
	
	OperationRequestTask(AlertClickListener listener, AlertMessage alert) {
		this.listener = listener;
		this.alert = alert;
	}
	
	public void run() {
		
		HttpRequester req = new HttpRequester();
	
		req.user = AppConfig.userName;
		req.pwd = AppConfig.password;
		
		req.get("http://" + AppConfig.hostAddress + ":" + AppConfig.portNumber
				+ "/cgi-bin/Operation.cgi?OP=3&ZID=" + alert.zoneId);
	}

}
