/*
 * Sends one latitude and longitude pair, which may be empty, to setLatLng.cgi with
 * AppConfig.deviceId. It first waits in one-second steps until AppConfig.showHints is false, and
 * sends nothing when there is no device id.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.util.Log;

class LocationUploadTask implements Runnable {
	final LocationProvider owner;
	private final String lat;
	private final String lng;
	LocationUploadTask(LocationProvider context,String lat,String lng) {
		this.owner = context;
		this.lat = lat;
		this.lng = lng;
	}
	
	public void run() {
		while (AppConfig.showHints) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (AppConfig.deviceId!=null && !AppConfig.deviceId.equals("")) {
			
			HttpRequester httpClient = new HttpRequester();
			httpClient.user = AppConfig.userName;
			httpClient.pwd = AppConfig.password;
			String l1 = "http://"+AppConfig.hostAddress+":"+AppConfig.portNumber+"/cgi-bin/setLatLng.cgi?lat="+lat+"&lng="+lng+"&imei="+AppConfig.deviceId;
			String result = httpClient.get(l1);
			// The URL is used as the log tag and the trimmed reply as the message.
			Log.w(l1,result.trim()); 
		}				
	} 
	
};
