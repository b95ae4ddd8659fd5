/*
 * Shows a page from the configured device host in a full-screen web view. onCreate reads the
 * optional "key" and "page" extras and then calls loadPage. loadPage hides the top and bottom bars
 * and builds the URL from AppConfig's host and port plus those two segments. It then loads the
 * page with the configured credentials and a JavaScript bridge. onDestroy dismisses the loading
 * dialog and destroys the web view before the activity goes away.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class IFrameActivity extends BaseActivity {
	WebView webView = null;
	String keyParam = "";
	String pageParam = "";

	DatabaseManager frameHelper = null;
	AlertDialog loadingDialog = null;

	// Hides the tool bars and loads the device page in a full-size web view
	public void loadPage() {
		RelativeLayout main=((RelativeLayout) findViewById(R.id.topLayout));
		if(main!=null)
		{
			main.setVisibility(View.GONE);
		}
		RelativeLayout tool=((RelativeLayout) findViewById(R.id.bottomLayout));
		if(tool!=null)
			tool.setVisibility(View.GONE);
		
		LinearLayout mainlayout = (LinearLayout) findViewById(R.id.content);
				
		// Without the content layout the activity finishes, because there is nowhere to place the
		// web view.
		if (mainlayout == null) {
			finish();
			return;
		}
		
		webView = new WebView(IFrameActivity.this);
		
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
		webView.setLayoutParams(params);
		mainlayout.addView(webView,0);
				
		WebSettings settings = webView.getSettings();
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setJavaScriptEnabled(true);
		// No-cache mode, together with clearCache below, makes each load fetch the page from the
		// device.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		//Open new page in new window
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setSavePassword(true);

		String url = "http://" + AppConfig.hostAddress + ":" + AppConfig.portNumber
				+ (keyParam.equals("") ? "" : "/" + keyParam) + (pageParam.equals("") ? "" : "/" + pageParam);
		Log.w("url", url);
		webView.setWebViewClient(new IFrameWebViewClient(IFrameActivity.this));
		webView.clearCache(true);
		webView.setWebChromeClient(new IFrameChromeClient(IFrameActivity.this));
	    webView.setCertificate(webView.getCertificate());
		// The configured user name and password are stored under this URL string with an empty
		// realm.
		webView.setHttpAuthUsernamePassword(url, "", AppConfig.userName, AppConfig.password);
		
		FrameActivityHolder javaScriptBridge = new FrameActivityHolder(this, this);
		// Page scripts reach the FrameActivityHolder bridge under the name JSInterface.
		webView.addJavascriptInterface(javaScriptBridge, "JSInterface");
		webView.loadUrl(url);
		
		// loadUrl returns before the page has loaded, so the loading indicator is hidden as soon
		// as loading starts.
		AppState.getInstance().hideLoading();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		//Prevent dimmed
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
	    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
		setContentView(R.layout.main);
		if (savedInstanceState != null) {
			Log.w("save", "ok");
		} else {
			Log.w("save", "null");
		}

		AppState.getInstance().init(this);
		
		// Retrieve data transferred in the Intent
		final Bundle extras = getIntent().getExtras();
		// A missing extra becomes an empty string, which loadPage leaves out of the URL. Both
		// values must be read before loadPage runs.
		keyParam = (extras.getString("key") != null) ? extras.getString("key") : "";
		pageParam = (extras.getString("page") != null) ? extras.getString("page") : "";

		loadPage();
	}

	@Override
	protected void onDestroy() {
		Log.w("onDestroy", "=====onDestroy");
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}

		// The web view is hidden and destroyed before super.onDestroy, so it is torn down along
		// with the activity.
		if (webView != null) {
			webView.getSettings().setBuiltInZoomControls(true);
			webView.setVisibility(View.GONE);
			webView.destroy();
		}
		
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		Log.w("onRestart", "=====restart");
		super.onRestart();
	}

	@Override
	protected void onPause() {
		Log.w("onPause", "=====pause");
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		Log.w("onResume", "=====resume");
		StringUtils.getInstance().resumeActivity(this);
		AppState.getInstance().setActivity(this);
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.w("onSaveInstanceState", "=====onSaveInstanceState");
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		Log.w("onstart", "=====start");
		super.onStart();
	}

	@Override
	protected void onStop() {
		Log.w("onstop", "=====stop");
		super.onStop();
	}

}
