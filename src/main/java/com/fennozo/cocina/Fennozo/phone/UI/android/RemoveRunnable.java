/*
 * Deletes a condition on the controller. It builds a Remove.cgi URL naming the condition by all
 * its fields, sends it through config.get, hides loading, then sends what 1 to refreshHandler.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;

import java.net.URLEncoder;

class RemoveRunnable implements Runnable {

	final ConditionRemoveListener listener;
	private final ConditionItem condition;

	RemoveRunnable(final ConditionRemoveListener listener, ConditionItem condition) {

		this.listener = listener;
		this.condition = condition;
	}

	public void run() {
		String url = "";

		try {
			// Only reActionValue and email are URL-encoded; a non-blank key adds a path segment
			// before /cgi-bin.
			url = "http://" + AppConfig.hostAddress + ":" + AppConfig.portNumber
					+ ((listener.activity.key.trim().equals("")) ? "" : ("/" + listener.activity.key))
					+ "/cgi-bin/Remove.cgi?" + "TriggerID=" + condition.triggerId + "&" + "TriggerChannel=" + condition.triggerChannel
					+ "&" + "Action=" + condition.triggerAction + "&" + "Value=" + condition.value + "&" + "ActionID=" + condition.actionId
					+ "&" + "ActionChannel=" + condition.actionChannel + "&" + "reAction=" + condition.reAction + "&" + "reActionValue="
					+ URLEncoder.encode(condition.reActionValue, "utf-8") + "&" + "email="
					+ URLEncoder.encode(condition.email, "utf-8");

		} catch (Exception e) {

		}

		// If encoding threw, url is still empty and no request is made, but loading is still
		// hidden and the refresh message still sent.
		if (!url.equals("")) {
			listener.activity.config.get(url);
		}

		AppState.getInstance().hideLoading();

		Message msg = new Message();
		msg.what = 1;
		listener.activity.refreshHandler.sendMessage(msg);

	}

}
