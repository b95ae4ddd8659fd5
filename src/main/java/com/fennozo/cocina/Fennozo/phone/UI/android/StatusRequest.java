package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;

import java.util.ArrayList;

/**
 * Reads each GetDeviceStatus.cgi url once, on its own thread, then applies the replies on the
 * handler's thread, after the rows that the loader posted before this request. Records are split
 * on "\r\n" and fields on "\n"; the nth value (or mvalue) belongs to the nth ch and vtype. A switch
 * reading becomes the status of the row keyed zid_ch (or zid), "on"/"off" as "1"/"0" like the
 * buttons set it, and that key is posted to deviceStateHandler to redraw the row. Other readings
 * (sensor, battery, meter) are skipped.
 */
class StatusRequest implements Runnable {
	final AutomationActivity activity;
	private final String[] urls;
	private String[] replies = null;

	StatusRequest(AutomationActivity activity, String[] urls) {
		this.activity = activity;
		this.urls = urls;
	}

	public void run() {
		if (replies == null) {
			String[] texts = new String[urls.length];
			for (int i = 0; i < urls.length; i++)
				texts[i] = activity.controller.get(urls[i]).trim();
			replies = texts;
			activity.deviceStateHandler.post(this);
			return;
		}
		for (int i = 0; i < replies.length; i++) {
			String val = replies[i];
			if (val.equals("") || val.toLowerCase().indexOf("fail") == 0)
				continue;
			String[] records = StringUtils.splitString(val, "\r\n");
			for (int j = 0; j < records.length; j++) {
				String[] fields = StringUtils.splitString(records[j].trim(), "\n");
				String id = "";
				ArrayList<String> channels = new ArrayList<String>();
				ArrayList<String> types = new ArrayList<String>();
				ArrayList<String> values = new ArrayList<String>();
				for (int k = 0; k < fields.length; k++) {
					String[] entry = StringUtils.splitString(fields[k], "=");
					if (entry.length < 2)
						continue;
					String name = entry[0].trim().toLowerCase();
					if (name.equals("zid"))
						id = entry[1].trim();
					if (name.equals("ch"))
						channels.add(entry[1].trim());
					if (name.equals("vtype"))
						types.add(entry[1].trim().toLowerCase());
					if (name.equals("value") || name.equals("mvalue"))
						values.add(entry[1].trim().toLowerCase());
				}
				for (int k = 0; k < values.size(); k++) {
					if (k < types.size() && types.get(k).indexOf("switch") == -1)
						continue;
					String key = id;
					if (k < channels.size() && !channels.get(k).equals(""))
						key = id + "_" + channels.get(k);
					AutomationItem item = (AutomationItem) activity.deviceMap.get(key);
					if (item == null)
						item = (AutomationItem) activity.deviceMap.get(id);
					if (item == null)
						continue;
					String value = values.get(k);
					if (value.equals("on"))
						value = "1";
					if (value.equals("off"))
						value = "0";
					item.status = value;
					Message msg = new Message();
					msg.obj = key;
					activity.deviceStateHandler.sendMessage(msg);
				}
			}
		}
	}
}
