/*
 * Dialog button listener that calls owner.rebuild() on every click, whichever button was pressed.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;

class RetryClickListener2 implements android.content.DialogInterface.OnClickListener {
	final ZWaveControlActivity owner;

	RetryClickListener2(ZWaveControlActivity context) {
		this.owner = context;
	}

	public void onClick(DialogInterface dialog, int which) {

		owner.rebuild();
	}
	
};
