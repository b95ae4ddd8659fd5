/*
 * Waits for the host's install to finish and its bundles to start, polling every half second. The
 * first loop stops on DONE, or on a base-bundle error or after the time limit, and both of those
 * set state to "install fail". Only DONE leads to the second loop. That loop sets state "success"
 * and restarts the service's pollers on a reply containing true, or sets "fail" on one containing
 * false.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

class InstallStatusTask implements Runnable {

	final FennozoService service;
	
	InstallStatusTask(FennozoService service) {
		this.service = service;
	}
	
	public void run() {
		
        boolean flag = false;
        
        HttpRequester obj = new HttpRequester();
		obj.user = AppConfig.userName;
		obj.pwd = AppConfig.password;
		
		String 	url = "http://" + AppConfig.hostAddress + ":" + AppConfig.portNumber + "/OSGiInit/cgi-bin/Status.cgi";
				
        long ts = System.currentTimeMillis();
        
        flag = true;
        
		for (;;) {
		
			String result = obj.get(url);
		
			// Matches are substring checks, so DONE anywhere in the reply counts.
			if ( result.indexOf("DONE") != -1 )
    		{
				flag = true;
				break;
    		}
			else if ( result.indexOf("Error for get base bundle") != -1 ) 
			{
				service.state = "install fail";
				flag = false;
				break;
			} else {
				
				try
				{
					Thread.sleep(500);
				}
				catch (Exception err)
				{
				}
				
				// Elapsed time is counted in whole seconds by integer division. For example 180999
				// ms gives 180, which is not over the limit, so the loop gives up only from 181 s.
				long ts2 = System.currentTimeMillis();
				
				// give up after three minutes
				if ( ((ts2-ts)/1000) > 180 ) {
					service.state = "install fail";				
					flag = false;
					break;
				}
				
			}		
		}
		
		if ( flag ) {
			
			// This loop has no time limit and repeats until a reply contains true or false. true
			// is checked first, so a reply containing both counts as success.
			for ( ;; ) {
								
				String raw = "http://" + AppConfig.hostAddress + ":" + AppConfig.portNumber + "/cgi-bin/isAllBundleStarted.cgi";
				
				obj.user = AppConfig.userName;
				obj.pwd = AppConfig.password;
				
				String result = obj.get(raw);
				
				if ( result.indexOf("true") != -1 )
				{
					service.state = "success";
					service.restartPollers();
					break;
				}
				else if ( result.indexOf("false") != -1 ) 
				{
					service.state = "fail";
					break;
				}
				
				try
	    		{
	    			Thread.sleep(500);
	    		}
	    		catch (Exception err)
	    		{
	    		}
				
			}
			
		}
		
	}

}
