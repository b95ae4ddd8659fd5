/*
 * Repeatedly reads a zone's device status from the server, posts each value with its unit to the
 * activity's update handler, then reports the row count to its refresh handler. lastIndex ties
 * this loop to MeterMessageHandler: after a clear it is -1, so each posted value adds a row; once
 * it equals the row count, later values rewrite the existing rows by index. The loop runs on this
 * worker thread until activity.running turns false, sending about one request per second.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;

class DeviceStatusPoller2 implements Runnable
{
  
    final MeterViewActivity activity;
    
    DeviceStatusPoller2(final MeterViewActivity activity){
    	this.activity = activity;
    }
  
    public void run() {
        String url = "http://"+activity.serverHost+":"+activity.serverPort+"/cgi-bin/GetDeviceStatus.cgi?ZID="+activity.zoneId;
        while(activity.running){
        	// A count that differs from lastIndex means the rows no longer match the last pass, so
        	// they are cleared, and a lastIndex of -1 puts MeterMessageHandler back into adding
        	// rows.
        	if(activity.listAdapter.getCount()!=activity.lastIndex){
        		activity.listAdapter.clear();
        		activity.lastIndex = -1;
        	}
	        String lines = activity.client.get(url).trim();
	        activity.count = 0;
	        String unitStr = "";
	        String valueStr = "";
	        // Each reply line is key=value. Entries for "value" and "mvalue" (lowercased) and for
	        // "unit" are joined with "*", so the n-th value pairs with the n-th unit; for example,
	        // value=12.5 and unit=kWh post "12.5 kWh" with what 0.
	        String[] deviceInfo = StringUtils.splitString(lines.trim(), "\n");
	        for (int i = 0; i < deviceInfo.length; i++) {
	        	String[] info = StringUtils.splitString(deviceInfo[i], "=");
	        	if(info.length>=2){
		            if(info[0].toLowerCase().equals("value") || info[0].toLowerCase().equals("mvalue")){
		        		valueStr = valueStr + info[1].toLowerCase()+"*";
		            }
		            if(info[0].toLowerCase().equals("unit")){
		            	unitStr = unitStr + info[1]+"*";
		            }
	        	}
	        }
	        // unitStr equals "*" only when a single empty unit was read, and in that case nothing
	        // is posted.
	        if(!unitStr.equals("*")){
	        	String[] units = StringUtils.splitString(unitStr, "*");
	        	String[] values = StringUtils.splitString(valueStr, "*");
	        	for(int i=0; i<units.length; i++){
	        		// A pair is posted unless both parts are blank, and what carries its index
	        		// counted over posted pairs only.
	        		if(!units[i].trim().equals("") || !values[i].trim().equals("")){
		        		Message msg = new Message();
		        		msg.what = activity.count++;
		        		msg.obj = values[i]+" "+units[i];
		        		activity.updateHandler.sendMessage(msg);
	        		}
	        	}
	        }
	        AppState.getInstance().hideLoading();
	        try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
	        // The count is read after the pause, once queued row additions have had a chance to
	        // run, and it becomes lastIndex for the next pass.
	        activity.lastIndex = activity.listAdapter.getCount();
	        Message message = activity.refreshHandler.obtainMessage();
	        // obj carries the row count, and zero means no values came back.
	        message.obj = activity.lastIndex;
	        message.what = 1;
	        message.sendToTarget();
        	
        }
    }
};
