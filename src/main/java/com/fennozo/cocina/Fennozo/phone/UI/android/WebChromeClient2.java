/*
 * Shows JavaScript alerts from a WebView as a native dialog whose OK button confirms the JsResult.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebChromeClient2 extends WebChromeClient {

	final LayoutActivity activity;

	WebChromeClient2(LayoutActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		dialog.setMessage(message);
		dialog.setPositiveButton(android.R.string.ok, new JsAlertOkListener(
				this, result));
		// The dialog cannot be dismissed with Back, so the only way out confirms the result and
		// releases the waiting script.
		dialog.setCancelable(false);
		dialog.show();

		// Returning true tells the WebView the alert is handled here, so it shows no dialog of its
		// own.
		return true;
	}

}
