/*
 * Sends the edited record settings to the server as three HTTP GETs for recording time, reserved
 * storage and recording path. It records the values that were sent in the activity, then finishes
 * it.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import java.net.URLEncoder;

class SaveSettingsTask2 implements Runnable {

	final RecordSettingActivity activity;

	SaveSettingsTask2(RecordSettingActivity activity) {
		this.activity = activity;

	}

	@Override
	public void run() {
		new HttpRequester(activity.username, activity.password);
		HttpRequester localHttpRequester = HttpRequester.getInstance();
		// Inputs are parsed as base 10; a non-numeric value skips only its own request.
		try {
		localHttpRequester
				.get("http://" + activity.host + ":"
						+ activity.port
						+ "/cgi-bin/setRecordingTime.cgi?Sec="
						+ Integer.parseInt(activity.recordTimeInput.getText()
								.toString(), 10));
		// This line is reached only after the request, so editedRecordTime holds the parsed value;
		// for example, "030" becomes "30".
		activity.editedRecordTime = (Integer.parseInt(activity.recordTimeInput
				.getText().toString()) + "");
		} catch (NumberFormatException localNumberFormatException) {
		}
		try {
		localHttpRequester
				.get("http://"
						+ activity.host
						+ ":"
						+ activity.port
						+ "/cgi-bin/setReservedStorage.cgi?M="
						+ Integer.parseInt(activity.storageInput.getText()
								.toString(), 10));
		activity.editedStorage = (Integer.parseInt(activity.storageInput
				.getText().toString()) + "");
		} catch (NumberFormatException localNumberFormatException) {
		}
		// If URL encoding fails, the raw path is sent.
		String str = activity.serverPath;
		try {
			str = URLEncoder.encode(activity.serverPath, "utf-8");
		} catch (Exception localException) {
		}
		// The path request is sent whether or not the two numeric inputs parsed.
		activity.editedPath = activity.serverPath;
		localHttpRequester.get("http://" + activity.host + ":"
				+ activity.port + "/cgi-bin/setRecordingPath.cgi?p=" + str);
		activity.finish();
	}
}
