/*
 * Shows a device list for the zone given by the intent extras key and zid. onCreate copies the
 * server settings, gives the credentials to the HttpRequester instance, initialises AppState and
 * calls initList, which adds a ListView backed by DeviceAdapter3 and then calls startRefresh.
 * startRefresh shows the loading indicator, sets running and starts DeviceStatusPoller2 on the
 * worker thread. onDestroy clears running but does not interrupt or join that thread.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class MeterViewActivity extends BaseActivity
{
	DeviceAdapter3 listAdapter;
	HttpRequester client = null;
	DatabaseManager meterTask = null;
	String serverHost = "";
	String serverPort = "";
	String serverUser = "";
	String serverPassword = "";

	String key = "";
	String zoneId = "";
	int lastIndex = -1;
	int count = 0;
	boolean running = true;

	Thread worker = null;
	Handler updateHandler =  new MeterMessageHandler(this);
	TextView statusText = null;
	Handler refreshHandler = new NoReplyHandler(this);
	
	public void initList()
	{
		LinearLayout content = (LinearLayout) findViewById(R.id.content);

		ListView listView = new ListView(this);
		listView.setCacheColorHint(Color.TRANSPARENT);

		// Index 0 places the list before any views already in the content layout.
		content.addView(listView, 0);

		listAdapter = new DeviceAdapter3(this);

		listView.setAdapter(listAdapter);
		
		AppState.getInstance().applyListPadding(listView);

		startRefresh();
	}
	
	public void startRefresh()
	{
		AppState.getInstance().showLoading();
		
		running = true;
		
		// Each call starts a new thread and overwrites worker; an earlier thread is not stopped
		// here.
		worker = new Thread(new DeviceStatusPoller2(this));
		worker.start();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
		setContentView(R.layout.main);

		serverHost = AppConfig.hostAddress;
		serverPort = AppConfig.portNumber;
		serverUser = AppConfig.userName;
		serverPassword = AppConfig.password;

		client = HttpRequester.getInstance();
		client.user = this.serverUser;
		client.pwd = this.serverPassword;

		// Launching without extras throws on the next line; a missing key or zid just leaves null.
		Bundle bundle = this.getIntent().getExtras();

		key = bundle.getString("key");
		zoneId = bundle.getString("zid");

		if (savedInstanceState != null) {
			Log.w("save", "ok");
		} else {
			Log.w("save", "null");
		}
		
		// AppState must be initialised before initList, which uses it for list padding and the
		// loading indicator.
		AppState.getInstance().init(this);	

		initList();
	}

	@Override
	protected void onDestroy() {
		this.running = false;

		Log.w("onDestroy", "=====onDestroy");

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		Log.w("onPause", "=====pause");

		super.onPause();
	}

	@Override
	protected void onRestart() {

		Log.w("onRestart", "=====restart");

		super.onRestart();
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
