package com.fennozo.cocina.Fennozo.phone.UI.android;

import java.net.URLEncoder;

/**
 * Writes familyData to the Family table.
 */
class FamilySaveTask implements Runnable {
	final FamilyActivity activity;
	
	FamilySaveTask(final FamilyActivity d) { activity = d; }

	public void run() {
		try {
			// familyData is replaced by its URL-encoded form for the query string. If encoding
			// throws, it is sent unchanged.
			activity.familyData = URLEncoder.encode(activity.familyData.trim(),"utf-8");
		} catch (Exception ex) {
		}
		final String url = "http://" + AppConfig.hostAddress + ":"
		+ AppConfig.portNumber + "/cgi-bin/setDB.cgi?TN=Family&R=0&T=N&D="
		+ activity.familyData;
		String result = activity.config.get(url);
		result = result.trim();
	}
}
