/*
 * Main-thread message dispatcher for the playback list screen, keyed on msg.what. -1 shows and 0
 * hides the loading indicator. 1 shows a non-cancelable "no record" dialog whose confirm button
 * sends 0. 4 clears the list adapter and rebinds it, and 5 opens the activity's settings dialog;
 * other codes are ignored.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

class PlayBackHandler extends Handler {
	final PlayBackListActivity activity;

	PlayBackHandler(PlayBackListActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		if (msg.what == -1) {
			AppState.getInstance().showLoading();
		}
		if (msg.what == 0) {
			AppState.getInstance().hideLoading();
		}
		if (msg.what == 1) {
			AlertDialog.Builder localBuilder = new AlertDialog.Builder(activity);
			localBuilder.setMessage(R.string.norecord);
			// Not cancelable, so the confirm button is the only way out, and that button also
			// hides the loading indicator.
			localBuilder.setCancelable(false);
			localBuilder.setPositiveButton(R.string.confirm,
					new NoRecordDialogListener(this));
			localBuilder.create().show();
		}

		if (msg.what == 4) {
			activity.adapter.clear();
			activity.listView.setAdapter(activity.adapter);
		}

		if (msg.what == 5)
			activity.showSettingDialog();
	}
}
