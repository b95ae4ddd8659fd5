/*
 * Dialog button listener whose onClick does nothing, so a click has only the dialog's own default
 * effect.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;

class NoOpClickListener3 implements android.content.DialogInterface.OnClickListener {
	final ZWaveControlActivity owner;

	NoOpClickListener3(ZWaveControlActivity context) {
		this.owner = context;
	}

	public void onClick(DialogInterface dialog, int which) {

	}	
	
};
