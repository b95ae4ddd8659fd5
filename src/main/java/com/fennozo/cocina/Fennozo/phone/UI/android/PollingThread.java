/*
 * Polls url once a minute until stopPolling is called, and reports through owner.expandTemplate
 * and owner.report whenever the comma-separated reply differs from the last one. The owner sets
 * the fields directly before start, and stopped is read only after each one-minute sleep.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

class PollingThread extends Thread {

	ReminderController owner;
	String url;
	String label;
	boolean stopped;
	String lastResponse;
	String[] lastResult;
	boolean forceUpdate;
	public void stopPolling() { 
		stopped = true;
	}
	public String getLastResponse() {
		return lastResponse;
	}
	public String getUrl() {
		return url;
	}
	
	public void run() {
		while (!stopped) {
		
				HttpSendThread httpStream = new HttpSendThread(url,"1");
				 httpStream.sendRequest("","");
					long start = (System.currentTimeMillis())/1000L;
					String responseData = "";
					while (true) {
						if ((System.currentTimeMillis())/1000L - start >= 5) {
							break;
						}
						responseData = httpStream.waitResponseDefault();						 
						if (!responseData.equals("")) {
							break;
						}
					}
					httpStream.shutdown(); 
					// Replies containing Fail are skipped; others are split and unquoted, so
					// "12","on" becomes 12 and on.
					if (responseData.indexOf("Fail")==-1) {
						String[] result = StringUtils.splitString(responseData, ",");
						for (int i=0;i<result.length;i++) {
			    				result[i] = StringUtils.replaceAll(result[i], "\"", "");
			    			}
		    				boolean unchanged = true; 
		    				// The comparison reads lastResult at every index of result, so
		    				// lastResult must hold at least as many entries; forceUpdate fills it
		    				// and reports without comparing.
		    				if (forceUpdate) {	
		    					lastResult = result;
		    					forceUpdate = false;
		    					unchanged = false;
		    				} else {
		    					for (int i=0;i<result.length;i++) {
		    						if (!result[i].equals(lastResult[i])) {
		    							unchanged = false;
		    							break;
		    						} else unchanged = true;
		    					}
		    				}
		    				if (!unchanged) {
		    					lastResult = result;
		    					owner.report(owner.expandTemplate(result,label));	 
				    		}
					}
					
					try {
						Thread.sleep(1*60*1000);
					} catch (InterruptedException e) {
			 
					}
	}
	}
	
};
