/*
 * Positive button of the exit confirmation built in BaseActivity. Choosing it asks the shared
 * StringUtils instance to exit the app.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener {

	final BaseActivity activity;

	ExitConfirmListener(BaseActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		StringUtils.getInstance().exitApp();
	}
}
