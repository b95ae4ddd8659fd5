package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebClient extends WebViewClient {

	final LayoutActivity activity;

	WebClient(LayoutActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
	}

	@Override
	public void onReceivedHttpAuthRequest(WebView view,
			HttpAuthHandler handler, String host, String realm) {
		// Answers the gateway's HTTP auth challenges with the configured account; any other host
		// is cancelled.
		if (host.equalsIgnoreCase(AppConfig.hostAddress)) handler.proceed(AppConfig.userName, AppConfig.password);
		else handler.cancel();
	}

}
