/*
 * Dialog button handler whose click does nothing; AlertDialog buttons dismiss the dialog by
 * default.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;

class EmptyClickListener implements DialogInterface.OnClickListener {
	final PlayBackListActivity activity;

	EmptyClickListener(PlayBackListActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
