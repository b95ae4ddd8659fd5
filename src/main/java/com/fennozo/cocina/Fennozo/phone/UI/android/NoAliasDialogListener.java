/*
 * Closes the "no alias name" dialog that StatusHandler shows for code 9; it has no other effect.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;

class NoAliasDialogListener implements DialogInterface.OnClickListener {

	final StatusHandler owner;

	NoAliasDialogListener(StatusHandler owner2) {
		owner = owner2;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	};
}
