/*
 * Confirm handler for the "no record" dialog: it cancels the dialog and posts what=0 to the
 * activity's handler, which PlayBackHandler treats as hiding the loading indicator.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;
import android.os.Message;

class NoRecordDialogListener implements DialogInterface.OnClickListener {
	final PlayBackHandler handler;

	NoRecordDialogListener(PlayBackHandler handler) {
		this.handler = handler;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		Message msg = new Message();
		msg.what = 0;
		handler.activity.handler.sendMessage(msg);
	}
}
