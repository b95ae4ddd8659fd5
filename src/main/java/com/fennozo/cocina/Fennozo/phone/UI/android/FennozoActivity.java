/*
 * Startup screen that fills the shared AppConfig values from the phone, the preferences database
 * and server replies, then finds a server and brings up FennozoService. onCreate reads the device
 * identifiers and stored keys, then initialises the shared helpers. If a network is up, it calls
 * startDiscovery, which runs a UDP search and a server-connect thread side by side.
 * applyServerInfo turns a CRLF-separated reply into connection settings and starts and binds the
 * service. After the settings screen returns, the saved "self" server is used, and discovery runs
 * only when there is none.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ProgressBar;

import java.net.URLDecoder;
import java.util.Timer;
import java.util.TimerTask;

public class FennozoActivity extends BaseActivity {

	SchedulingService statusHolder;

	DatabaseManager prefsDb = null;

	AlertDialog progressDialog = null;

	TimerTask retryTask = null;

	TimerTask startTask = null;

	Timer retryTimer = new Timer();

	Timer startTimer = new Timer();

	String pendingInfo = "";

	boolean connected = false;

	boolean natStarted = false;

	boolean dialogShown = false;

	String serverNote = "";

	BroadcastReceiver connectivityReceiver = new ServerInfoReceiver2(this);

	ServiceConnection serviceConnection = new FennozoServiceConnection(this);

	private Handler uiHandler = new DialogHandler(this);

	/**
	 * Each CRLF field is optional from the end. With three fields only host, port and credentials
	 * change; the fourth adds serverNote and the fifth the device name. The third field is Base64
	 * text that decodes to user and password joined by ':'.
	 */
	final void applyServerInfo(String serverInfo) {
		// Lines: host, port, encoded user:pass, error text, URL-encoded device name
		String[] p = StringUtils.splitString(serverInfo, "\r\n");
		if (p.length >= 3) {
			AppConfig.hostAddress = p[0];
			AppConfig.portNumber = p[1];
			StringUtils hub = StringUtils.getInstance();
			String[] t = StringUtils.splitString(hub.decodeBase64(p[2]),
					":");
			AppConfig.userName = t[0];
			AppConfig.password = t[1];
		}

		if (p.length >= 4) {
			serverNote = p[3].trim();
		}

		if (p.length >= 5) {
			String enc = p[4].trim();
			try {
				// If decoding fails, the trimmed raw text is kept as the device name.
				enc = URLDecoder.decode(enc, "UTF-8");
			} catch (Exception ex) {
			}
			AppConfig.deviceName = enc;
		}

		// Binding goes through the application context. onDestroy unbinds through that same
		// context, but only once statusHolder has been set.
		if (!connected) {
			startService(new Intent(this, FennozoService.class));
			getApplicationContext().bindService(
					new Intent(this, FennozoService.class), serviceConnection,
					BIND_AUTO_CREATE);
		}
	}

	/**
	 * SearchStarter2 is posted to the UI thread while ServerConnectTask gets its own thread, so
	 * both searches proceed at once.
	 */
	final void startDiscovery() {
		startUdpBroadcast();
		startNat();
	}

	private void startBackgroundTask() {
		new Thread(new ConnectionCheckTask(this)).start();
	}

	private void startUdpBroadcast() {
		Log.w("=======", "start UDPB");
		Runnable r = new SearchStarter2(this);
		runOnUiThread(r);
	}

	final void startNat() {
		Log.w("=======", "start NAT");
		new Thread(new ServerConnectTask(this)).start();
	}

	final void showLoading() {
		Runnable r = new ServerListDisplayTask(this);
		runOnUiThread(r);
	}

	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo info = cm.getActiveNetworkInfo();
			// Returns false when there is no active network, and also when the connectivity
			// service is missing.
			return info == null ? false : info.isConnected();
		} else {
			return false;
		}
	}

	/**
	 * The no-network notice is handed to uiHandler as message 2, not shown directly here.
	 */
	public void notifyNoNetwork() {
		Message msg = new Message();
		msg.what = 2;
		uiHandler.sendMessage(msg);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		// Request 100 is the settings screen. If a "self" server is stored, its values are copied
		// into AppConfig and a connection check starts. Otherwise a full discovery runs.
		case 100:
			if (!isNetworkConnected()) {
				notifyNoNetwork();
				return;
			}
			AppConfig.debugMode = true;
			ServerConfig c = prefsDb.queryServer("self");
			if (c != null) {
				AppConfig.hostAddress = c.ip;
				AppConfig.portNumber = c.port;
				AppConfig.userName = c.user;
				AppConfig.password = c.pass;
				startBackgroundTask();
			} else {
				startDiscovery();
			}
			break;
		default:
		}

	}

	public void onCreate(Bundle savedInstanceState) {
		Log.w("========", "===onCreate");
		super.onCreate(savedInstanceState);
		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
						WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(1048576);
		setContentView(R.layout.main);

		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(TELEPHONY_SERVICE);

		// Both telephony identifiers are read before anything else uses AppConfig.
		AppConfig.deviceId = tm.getDeviceId();

		AppConfig.deviceKind = tm.getSimSerialNumber();

		prefsDb = DatabaseManager.getInstance(this);
		// The database must be initialised before the MAC keys are read below.
		prefsDb.init();

		AppConfig.lastError = prefsDb.getKind("MAC");
		// A missing USESERVERMAC becomes "", so lastMessage is never null when later code trims
		// and compares it.
		AppConfig.lastMessage = prefsDb.getKind("USESERVERMAC") != null ? prefsDb
				.getKind("USESERVERMAC") : "";

		// appContext is set before muteAudio and before BroadcastManager is built from it.
		StringUtils.getInstance().appContext = getApplicationContext();
		StringUtils.getInstance().muteAudio();

		AppConfig.languageTag = getResources().getConfiguration().locale
				.getLanguage()
				+ "-" + getResources().getConfiguration().locale.getCountry();

		if (savedInstanceState != null) {
			Log.w("save", "ok");
		} else {
			Log.w("save", "null");
		}
		AppState.getInstance().init(this);

		AppConfig.speechManager = SpeechManager.getInstance();

		AppConfig.speechManager.initTts();

		ProgressBar progressBar = (ProgressBar) findViewById(R.id.loading);

		if (progressBar != null) {
			progressBar.setIndeterminateDrawable(getResources().getDrawable(
					R.drawable.starting_ani));
		}

		// The request timer starts only when auto-refresh is off.
		if (!AppConfig.autoRefresh) {
			AppState.getInstance().startRequestTimer();
		}

		AppState.getInstance().startTimeUpdates();

		StringUtils.getInstance().loadCocinaList();

		AppConfig.settings = BroadcastManager.getInstance(StringUtils
				.getInstance().appContext);
		AppConfig.settings.start();

		// Without a network, only the notice is shown and discovery is skipped until the settings
		// screen returns.
		if (!isNetworkConnected()) {
			notifyNoNetwork();
			return;
		}

		startDiscovery();
	}

	protected void onDestroy() {
		// A cancelled Timer cannot be scheduled again, so these timers are only usable once per
		// activity instance.
		if (retryTimer != null)
			retryTimer.cancel();
		if (startTimer != null)
			startTimer.cancel();
		if (prefsDb != null) {
			prefsDb.close();
		}
		if (statusHolder != null)
			getApplicationContext().unbindService(serviceConnection);
		Log.w("onDestroy", "=====onDestroy");
		super.onDestroy();
	}

	protected void onPause() {
		Log.w("onPause", "=====pause");
		super.onPause();
	}

	protected void onRestart() {
		Log.w("onRestart", "=====restart");
		super.onRestart();
	}

	protected void onResume() {
		Log.w("onResume", "=====resume");

		StringUtils.getInstance().resumeActivity(this);

		AppState.getInstance().setActivity(this);
		super.onResume();
	}

	protected void onSaveInstanceState(Bundle outState) {
		Log.w("onSaveInstanceState", "=====onSaveInstanceState");
		super.onSaveInstanceState(outState);
	}

	protected void onStart() {
		Log.w("onstart", "=====start");
		super.onStart();
	}

	protected void onStop() {
		Log.w("onstop", "=====stop");
		super.onStop();
	}

}
