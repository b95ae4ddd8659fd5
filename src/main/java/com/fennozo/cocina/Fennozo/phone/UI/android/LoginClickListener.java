/*
 * Starts a login when the save button is clicked.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;
import android.view.View;

class LoginClickListener implements View.OnClickListener {
	final SettingActivity activity;

	LoginClickListener(SettingActivity owner) {
		activity = owner;
	}

	@Override
	public void onClick(View v) {
		// Code -1 makes SettingHandler show the loading indicator and hide the save button before
		// the network work starts.
		Message msg = new Message();
		msg.what = -1;
		activity.formHandler.sendMessage(msg);
		
		StringUtils.getInstance().playClickFeedback();
		
		// Runs the login on a new thread so the request does not block the UI thread.
		new Thread(new LoginTask(this)).start();

	}
}
