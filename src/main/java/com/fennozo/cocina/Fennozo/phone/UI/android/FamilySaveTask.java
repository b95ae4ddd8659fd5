package com.fennozo.cocina.Fennozo.phone.UI.android;

import java.net.URLEncoder;

/**
 * Writes familyData to the Family table.
 */
class FamilySaveTask implements Runnable {
	final FamilyActivity activity;
	
	FamilySaveTask(final FamilyActivity d) { activity = d; }

	public void run() {
		String data = activity.familyData.trim();
		try {
			// Only the sent copy is URL-encoded; familyData stays plain for the next rename. If
			// encoding throws, it is sent unchanged.
			data = URLEncoder.encode(data,"utf-8");
		} catch (Exception ex) {
		}
		final String url = "http://" + AppConfig.hostAddress + ":"
		+ AppConfig.portNumber + "/cgi-bin/setDB.cgi?TN=Family&R=0&T=N&D="
		+ data;
		String result = activity.config.get(url);
		result = result.trim();
	}
}
