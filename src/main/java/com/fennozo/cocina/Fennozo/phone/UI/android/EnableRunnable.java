/*
 * Toggles a condition on the controller. It builds a setEnable.cgi URL carrying all of the
 * condition's fields plus the flipped enable flag, sends it through config.get, hides loading,
 * then sends what 1 to refreshHandler. The reply is not read.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;

import java.net.URLEncoder;

class EnableRunnable implements Runnable {

	final EnableClickListener listener;
	private final ConditionItem condition;

	EnableRunnable(final EnableClickListener listener, ConditionItem condition) {

		this.listener = listener;
		this.condition = condition;
	}

	public void run() {
		// A null condition sends nothing.
		if (condition != null) {

			String url = "";

			// This unencoded URL is used only if the encoded build below throws, e.g. when
			// reActionValue or email is null.
			url = url + "http://" + AppConfig.hostAddress + ":" + AppConfig.portNumber
					+ ((listener.activity.key.trim().equals("")) ? "" : ("/" + listener.activity.key))
					+ "/cgi-bin/setEnable.cgi?" + "TriggerID=" + condition.triggerId + "&" + "TriggerChannel="
					+ condition.triggerChannel + "&" + "Action=" + condition.triggerAction + "&" + "Value=" + condition.value + "&" + "ActionID="
					+ condition.actionId + "&" + "ActionChannel=" + condition.actionChannel + "&" + "reAction=" + condition.reAction + "&"
					+ "reActionValue=" + condition.reActionValue + "&" + "email=" + condition.email + "&" + "enable="
					+ ((condition.enable.trim().equals("1")) ? "0" : "1");

			try {
				// Only reActionValue and email are URL-encoded; the flag flips "1" to "0" and any
				// other value to "1".
				url = "http://" + AppConfig.hostAddress + ":" + AppConfig.portNumber
						+ ((listener.activity.key.trim().equals("")) ? "" : ("/" + listener.activity.key))
						+ "/cgi-bin/setEnable.cgi?" + "TriggerID=" + condition.triggerId + "&" + "TriggerChannel="
						+ condition.triggerChannel + "&" + "Action=" + condition.triggerAction + "&" + "Value=" + condition.value + "&"
						+ "ActionID=" + condition.actionId + "&" + "ActionChannel=" + condition.actionChannel + "&" + "reAction="
						+ condition.reAction + "&" + "reActionValue=" + URLEncoder.encode(condition.reActionValue, "utf-8") + "&" + "email="
						+ URLEncoder.encode(condition.email, "utf-8") + "&" + "enable="
						+ ((condition.enable.trim().equals("1")) ? "0" : "1");
			} catch (Exception e) {

			}

			listener.activity.config.get(url);
			AppState.getInstance().hideLoading();

			Message msg = new Message();
			msg.what = 1;
			listener.activity.refreshHandler.sendMessage(msg);
		}

	}

}
