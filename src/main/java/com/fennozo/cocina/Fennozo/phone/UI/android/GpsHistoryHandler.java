/*
 * Shows a member's position history on the UI thread. Every message first closes the loading
 * dialog; what 0 fills the list from the fetched key list, and what 2 closes the screen with a
 * network-error toast.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.Arrays;

class GpsHistoryHandler extends Handler {
	final GPSHistoryActivity activity;

	GpsHistoryHandler(final GPSHistoryActivity d) { activity = d; }

	public void handleMessage(final Message msg){
		activity.loadingDialog.cancel();
		if(msg.what==0){
			final String pointData = (String)msg.obj;
			final String[] points = StringUtils.splitString(pointData, "\n");
		    Arrays.sort(points);
			// Keys are sorted ascending and walked backwards, so the latest appear first.
			for(int i=(points.length-1);i>=0;i--){
	    		if(!points[i].trim().equals("")){
				    final GpsHistoryEntry entry = new GpsHistoryEntry(activity);
				    // Removing the pos_<id>_ prefix leaves a stamp whose first eight characters
				    // are two digits each of year, month, day and hour. The year gets a "20"
				    // prefix, minutes always show as :00, and shorter entries are skipped.
				    final String data = points[i].replace("pos_" + activity.id + "_", "");
				    if (data.length() >= 8) {
					    final String timeTag = data.substring(0, 8);
					    final String 
					    dateText = "20" + timeTag.substring(0, 2) + 
								"/" + timeTag.substring(2, 4) + 
								"/" + timeTag.substring(4, 6);
					    final String timeText = timeTag.substring(6, 8) + ":00";
					    final String text = dateText + " " + timeText;
					    final ListItem item = new ListItem(
							    R.drawable.history, 
							    text);
					    entry.entry = activity.listAdapter.addItem(item);
					    if(entry.entry!=null){
							    // The entry keeps the original key, not the shortened display
							    // text.
							    entry.text = points[i];
								activity.points.add(entry);
					    }
	    		    }
	    		}
    		}
		}
		if (msg.what == 2) {
			activity.finish();
			Toast.makeText(
					activity,
					(String) activity.getResources().getText(
							R.string.network_err), 0).show();
		}
	}
}
