/*
 * Drives the settings screen from LoginClickListener and LoginTask messages. Codes -1 and 2 switch
 * between the loading state and the visible save button. Code 0 shows a toast from a string
 * resource id in obj. Code 1 restarts the service threads and opens IndexGridActivity.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class SettingHandler extends Handler {
	final SettingActivity activity;

	SettingHandler(SettingActivity owner) {
		activity = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == -1) {
			AppState.getInstance().showLoading();
			activity.saveButton.setVisibility(View.GONE);
		}

		if (msg.what == 2) {
			AppState.getInstance().hideLoading();
			activity.saveButton.setVisibility(View.VISIBLE);
		}

		if (msg.what == 0) {
			// msg.obj must be an Integer resource id, as LoginTask sends; any other type fails the
			// cast.
			Toast.makeText(activity, (String) activity.getResources().getText((Integer) msg.obj), Toast.LENGTH_SHORT)
					.show();
		}

		if (msg.what == 1) {
			// sessionInfo is only set after SettingServiceConnection connects, so this needs the
			// service to be bound before a login succeeds.
			activity.sessionInfo.getService().restartThreads();

			Intent intent = new Intent();
			intent.setClass(activity, IndexGridActivity.class);
			activity.startActivity(intent);

		}
	}

}
