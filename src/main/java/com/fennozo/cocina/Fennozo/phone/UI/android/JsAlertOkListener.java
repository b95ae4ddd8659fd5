/*
 * OK button of the dialog WebChromeClient2 shows for a JavaScript alert. Confirming the JsResult
 * lets the page's alert call return.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsAlertOkListener implements DialogInterface.OnClickListener {

	final WebChromeClient2 client;
	private final JsResult result;

	JsAlertOkListener(WebChromeClient2 client, JsResult result) {
		super();
		this.client = client;
		this.result = result;
	}

	public void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}

}
