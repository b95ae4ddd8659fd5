/*
 * Button listener that dismisses the dialog and then finishes the handler's activity, closing the
 * screen.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
	final FamilyMessageHandler handler;

	DialogCancelListener(final FamilyMessageHandler h) { handler = h; }
	
	public void onClick(final DialogInterface dialog, final int id) {
		dialog.cancel();
		handler.activity.finish();
	}
}
