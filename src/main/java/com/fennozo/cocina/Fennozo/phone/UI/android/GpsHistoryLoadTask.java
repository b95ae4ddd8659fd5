/*
 * Fetches the pos_ list for the activity's member id from getDBList.cgi on a background thread and
 * reports to dataHandler: message 0 with the text on success, or message 2 when the request
 * throws.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;

class GpsHistoryLoadTask implements Runnable {
	final GPSHistoryActivity activity;
	
	GpsHistoryLoadTask(final GPSHistoryActivity d) { activity = d; }

	public void run() {
	    try {
		    final String url = "http://" + AppConfig.hostAddress + ":"
				+ AppConfig.portNumber +"/cgi-bin/getDBList.cgi?TN=pos_"+activity.id+"&R=1";
		    final String pointData = activity.config.get(url);
		    // Empty replies, or replies containing "Fail" anywhere, list nothing; message 1 only
		    // closes the loading dialog.
		    if (pointData.indexOf("Fail") == -1 && !pointData.equals("")) {
			    final Message msg = new Message();
			    msg.obj = pointData;
			    msg.what = 0;
			    activity.dataHandler.sendMessage(msg);
		    } else {
			    activity.dataHandler.sendEmptyMessage(1);
		    }
	    } catch (final Exception ex) {
	    	final Message msg = new Message();
	    	msg.what = 2;
	    	activity.dataHandler.sendMessage(msg);
	    }
	}
}
