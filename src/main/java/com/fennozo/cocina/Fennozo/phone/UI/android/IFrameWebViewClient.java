package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Ignores load errors and answers every HTTP auth challenge.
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
    // Every host and realm gets the same pair taken from AppConfig, and the request is never
    // cancelled.
    handler.proceed(AppConfig.userName, AppConfig.password);	  
  }
  
}
