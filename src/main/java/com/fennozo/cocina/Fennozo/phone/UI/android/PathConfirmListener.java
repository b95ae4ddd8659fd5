/*
 * Commits the path typed into the path dialog's spareInput as the activity's serverPath and shows
 * it in pathView on the settings screen.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;

class PathConfirmListener implements DialogInterface.OnClickListener {
	final RecordSettingHandler handler;

	PathConfirmListener(RecordSettingHandler handler) {
		this.handler = handler;
	}

	public void onClick(DialogInterface dialog, int which) {
		handler.activity.serverPath = handler.activity.spareInput.getText().toString();
		handler.activity.pathView.setText(handler.activity.serverPath);
	}
}
