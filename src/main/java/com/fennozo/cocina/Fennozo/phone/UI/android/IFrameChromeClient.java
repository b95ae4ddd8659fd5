package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class IFrameChromeClient extends WebChromeClient {
  final IFrameActivity activity;

  IFrameChromeClient(IFrameActivity activity) {
    super();
    this.activity = activity;
  }

  /**
   * Returning true marks the alert as handled. The non-cancelable dialog keeps the script waiting
   * until OK confirms the result. It replaces activity.loadingDialog.
   */
  @Override
  public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setMessage(message);
    builder.setPositiveButton(android.R.string.ok, new JsAlertClickListener(this, result));
    builder.setCancelable(false);
    activity.loadingDialog = builder.create();
    activity.loadingDialog.show();
    return true;
  }

}
