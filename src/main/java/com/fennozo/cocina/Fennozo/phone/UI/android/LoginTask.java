/*
 * Runs a login attempt in the background: it reads the server fields, requests Get.cgi with the
 * entered credentials, and posts the outcome to SettingHandler. On success the server is saved
 * under the name "self" and becomes the active gateway in AppConfig. Two messages are always
 * posted in order: first the result code, then code 2, which hides the loading indicator again.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;
import android.widget.EditText;

class LoginTask implements Runnable {
	final LoginClickListener clickListener;

	LoginTask(LoginClickListener owner) {
		clickListener = owner;
	}


	@Override
	public void run() {
		EditText hostField = (EditText) clickListener.activity.findViewById(clickListener.activity.ipFieldId);
		EditText portField = (EditText) clickListener.activity.findViewById(clickListener.activity.portFieldId);

		EditText userField = (EditText) clickListener.activity.findViewById(clickListener.activity.userFieldId);
		EditText passwordField = (EditText) clickListener.activity.findViewById(clickListener.activity.passFieldId);
		

		String hostAddress = hostField.getText().toString();
		String portNumber = portField.getText().toString();

		String userName = userField.getText().toString();
		String password = passwordField.getText().toString();
		
		// The shared requester receives the entered credentials, not the ones stored in AppConfig,
		// because this is a test of the new values.
		HttpRequester requester = HttpRequester.getInstance();
		requester.user = userName;
		requester.pwd = password;
		// A blank port falls back to 80 before the URL is built.
		if (portNumber.trim().equals("")) {
			portNumber = "80";
		}

		// fetch, not get: get would rewrite the URL onto the current gateway's address
		String result = requester.fetch("http://" + hostAddress + ":" + portNumber + "/cgi-bin/Get.cgi", -1).trim();
		// The reply is cached even when login fails, so it is overwritten on every attempt.
		AppConfig.cachedDeviceList = result;

		Message msg = new Message();

		// The check is case-sensitive and only matches "Fail:" at the very start of the trimmed
		// reply; any other reply, including an empty one, counts as success.
		if (result.indexOf("Fail:") == 0) {
			msg.what = 0;
			// The resource id travels in obj, and SettingHandler resolves it to text for the
			// toast.
			msg.obj = R.string.login_err;
		}
		else {

			clickListener.activity.settingsDatabase.saveServer("self", hostAddress, portNumber, userName, password);

			// AppConfig is only updated after a successful reply, so a failed attempt leaves the
			// previous gateway active for CommandSender.
			AppConfig.hostAddress = hostAddress;
			AppConfig.portNumber = portNumber;
						
			AppConfig.userName = userName;
			AppConfig.password = password;
			
			StringUtils.getInstance().saveCurrentEntry();
			
			// Code 1 makes SettingHandler restart the service threads and open the index screen.
			msg.what = 1;
		}

		clickListener.activity.formHandler.sendMessage(msg);
		
		Message msg2 = new Message();
		msg2.what = 2;
		clickListener.activity.formHandler.sendMessage(msg2);
	}
}
