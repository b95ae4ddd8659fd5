/*
 * Dialog button handler that calls saveOrConfirm on the owner's activity, which is the same call
 * the save button's click listener makes.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {

	final RecordSettingHandler owner;

	DialogDismissListener(RecordSettingHandler handler) {
		this.owner = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		owner.activity.saveOrConfirm();
	}
}
