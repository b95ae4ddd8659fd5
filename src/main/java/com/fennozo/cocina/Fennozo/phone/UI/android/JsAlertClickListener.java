package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsAlertClickListener implements DialogInterface.OnClickListener {
	final IFrameChromeClient chromeClient;

	// We need to pass the result to the webview in the onClick handler
	private final JsResult result;

	JsAlertClickListener(IFrameChromeClient chromeClient, JsResult result) {
		this.chromeClient = chromeClient;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Confirming releases the page script that is waiting on the alert. Without it, the script
		// stays blocked.
		result.confirm();
	}
}
