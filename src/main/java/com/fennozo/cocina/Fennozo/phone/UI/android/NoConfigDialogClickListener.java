/*
 * Confirm button of the no-configuration dialog: closes the dialog, then finishes the activity of
 * the handler that showed it.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;

final class NoConfigDialogClickListener implements
		DialogInterface.OnClickListener {

	private final ConditionMessageHandler handler;

	NoConfigDialogClickListener(final ConditionMessageHandler handler) {
		this.handler = handler;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		this.handler.activity.finish();
	}

}
