/*
 * Dialog button handler that commits the edited recording path: it copies editedPath into
 * serverPath, then shows the committed value in pathView.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;

class ApplyPathListener implements DialogInterface.OnClickListener {

	final RecordSettingHandler owner;

	ApplyPathListener(RecordSettingHandler handler) {
		this.owner = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.activity.serverPath = owner.activity.editedPath;
		owner.activity.pathView.setText(owner.activity.serverPath + "");

	}
}
