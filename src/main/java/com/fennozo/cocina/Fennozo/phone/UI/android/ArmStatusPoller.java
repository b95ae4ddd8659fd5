/*
 * Polls the host's arm state every ten seconds while service.running holds, after first waiting
 * for showHints to clear. A reply that starts with "Active" sets service.armed and autoRefresh
 * true. Any other reply clears both and drops alertShowing, and a request that throws leaves them
 * unchanged.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

class ArmStatusPoller implements Runnable {

	final FennozoService service;
	private final HttpRequester client;
	
	ArmStatusPoller(FennozoService service,  HttpRequester client) {
		this.service = service;
		this.client = client;
	}

	@Override
	public void run() {
		
		// Checks once a second until hints are no longer shown.
		while (AppConfig.showHints) { 
			
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}	
			
		}		
		
		while ( service.running  ) {
			
			try {
				String raw = "http://" + AppConfig.hostAddress + ":" + AppConfig.portNumber + "/cgi-bin/getArm.cgi";
				client.user = AppConfig.userName;
				client.pwd = AppConfig.password;
				
				String result = client.fetch(raw, service.sessionIndex);
				
				// indexOf == 0 means the reply must begin with "Active"; "Active" later in the
				// text counts as disarmed.
				if ( result.indexOf("Active") == 0 ) {
					
					service.armed = true;
					StringUtils.getInstance().autoRefresh = true;
					
				} else {
				
					service.armed = false;
					StringUtils.getInstance().autoRefresh = false;
					
					if ( service.alertShowing ) {
						service.alertShowing = false;
					}
				}
				
			} catch (Exception err) {
			}
			
			try {
				Thread.sleep(10000);
			} catch (InterruptedException e) {}
			
		}
		
	}

}
