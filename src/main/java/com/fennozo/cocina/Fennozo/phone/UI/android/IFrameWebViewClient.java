package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Ignores load errors and answers the gateway's HTTP auth challenges.
 */
class IFrameWebViewClient extends WebViewClient {
  final IFrameActivity activity;

  IFrameWebViewClient(IFrameActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
  }

  @Override
  public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler,
      String host, String realm) {
    // Only the gateway's host gets the pair taken from AppConfig; any other host is cancelled.
    if (host.equalsIgnoreCase(AppConfig.hostAddress)) handler.proceed(AppConfig.userName, AppConfig.password);
    else handler.cancel();
  }
  
}
