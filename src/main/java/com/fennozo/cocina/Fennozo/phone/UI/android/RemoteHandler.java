/*
 * Handles the remote screen's status messages. Messages 0 and 1 close the current dialog and hide
 * the loading indicator, 1 also shows the section whose index arrives as text, and 2 shows a
 * non-cancelable dialog that offers set-up mode.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

class RemoteHandler extends Handler {

	final RemoteActivity activity;

	RemoteHandler(RemoteActivity activity) {
		this.activity = activity;

	}

	@Override
	public void handleMessage(Message paramMessage) {
		if (paramMessage.what == 0) {
			activity.dialog.cancel();
			AppState.getInstance().hideLoading();
		}
		if (paramMessage.what == 1) {
			activity.dialog.cancel();
			AppState.getInstance().hideLoading();
			// obj must be a decimal string within range of sectionNames, such as "2" for
			// sectionNames[2].
			int i = Integer.parseInt((String) paramMessage.obj);
			activity.showSection(activity.sectionNames[i]);
		}
		if (paramMessage.what == 2) {
			OpenSetModeListener localOpenSetModeListener = new OpenSetModeListener(
					this);
			AlertDialog.Builder localBuilder = new AlertDialog.Builder(
					activity);
			localBuilder.setCancelable(false);
			localBuilder.setPositiveButton(R.string.setmode,
					localOpenSetModeListener);
			localBuilder.setMessage(R.string.nomodeset);
			// Storing the dialog lets a later 0 or 1 message cancel it.
			activity.dialog = localBuilder.create();
			activity.dialog.show();
		}
	}
}
