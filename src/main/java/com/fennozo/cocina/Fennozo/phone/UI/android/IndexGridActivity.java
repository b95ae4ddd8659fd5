/*
 * Main grid screen of the connected app. It builds a GridView whose column count depends on
 * orientation, loads items in the background, and maps each tapped item's key to a target screen.
 * Helper methods send HTTP GETs to the server's cgi-bin and store the results in shared state: arm
 * status, delay, time zone and AV layout. Switching server rewrites the AppConfig connection
 * fields, either from the parsed configText in selectServer or from a newline-separated reply in
 * applyConfig. Images load from a disk cache or are queued as loader tasks.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c.a.a.a_2;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimerTask;

public class IndexGridActivity extends BaseActivity {

	com.c.a.a.e socketClient;

	GridAdapter gridAdapter;

	HttpRequester httpClient = null;

	SchedulingService statusHolder = null;

	ArrayList itemList = new ArrayList();

	/**
	 * Maps full file paths under /sdcard/fennozo to decoded bitmaps; setupGrid fills it.
	 */
	HashMap bitmapCache = new HashMap();

	protected static a_2 remoteClient;

	boolean armed = true;

	AlertDialog loadingDialog = null;

	TextView labelView = null;

	TextView hintView = null;

	static ImageView logoView = null;

	GridView gridView = null;

	/**
	 * Starts at 30 and is replaced by getArmDelayTime.cgi whenever that reply parses as an
	 * integer.
	 */
	int armDelaySeconds = 30;

	String avFileName = "";

	ServiceConnection serviceConnection = new IaServiceConnection(this);

	private AdapterView.OnItemClickListener itemClickListener = new GridItemClickListener(
			this);

	boolean running = true;

	boolean connecting = false;

	boolean configMissing = false;

	String configText = "";

	TimerTask sessionTask = null;

	java.util.Timer heartbeatTimer = new java.util.Timer();

	TimerTask pollTask = null;

	java.util.Timer pollTimer = new java.util.Timer();

	TimerTask retryTask = null;

	java.util.Timer retryTimer = new java.util.Timer();

	BroadcastReceiver stateReceiver = new ServerInfoReceiver(this);

	/**
	 * Image-load tasks queued by loadImage; loadList clears the list before each reload.
	 */
	ArrayList pendingLoads = new ArrayList();

	int pollCount = 0;

	int failCount = 0;

	RemoteSession activeSession = null;

	Thread workerThread = null;

	boolean workerRunning = true;

	Handler uiHandler = new MessageHandler(this);

	/**
	 * The cache is keyed by full path, so "logo.png" is looked up as "/sdcard/fennozo/logo.png".
	 * On a hit, the bitmap goes to uiHandler as message 11. On a miss, an ImageLoadTask2 is only
	 * added to pendingLoads, not run here.
	 */
	final void loadImage(ImageView holder, String fileName, String imageUrl) {
		String fullPath = "/sdcard/" + "fennozo" + "/" + fileName;
		Bitmap cached = (Bitmap) bitmapCache.get(fullPath);
		if (cached != null) {
			// Cached bitmaps are handed straight to the UI handler
			ImageItem item = new ImageItem(this, holder, fileName);
			item.bitmap = cached;

			Message msg = uiHandler.obtainMessage();
			msg.obj = item;
			msg.what = 11;
			msg.sendToTarget();
		} else {
			ImageItem item = new ImageItem(this, holder, fileName);
			ImageLoadTask2 task = new ImageLoadTask2(this, item, imageUrl);
			pendingLoads.add(task);
		}
	}

	/**
	 * detail holds the function key and subtitle the file; both go into the bundle. "voicesearch"
	 * only sends message 14. "setting" and "store" use request codes 100 and 101, which
	 * onActivityResult handles.
	 */
	void openItem(GridItem me) {
		if (me != null) {

			String key = me.detail;
			String avstr = me.subtitle;

			StringUtils.getInstance().playClickFeedback();
			boolean goIn = true;
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("file", avstr);
			bundle.putString("function", key);

			if (key.equals("voicesearch")) {
				Message msg = uiHandler.obtainMessage();
				msg.what = 14;
				msg.sendToTarget();
				return;
			} else {
				if (!key.equals("")) {
					// Only items with a non-empty key pass text3 on as "key".
					bundle.putString("key", me.text3);
				}
				if (key.equals("switch"))
					intent.setClass(this, AutomationActivity.class);
				else if (key.equals("surveillance"))
					intent.setClass(this, SurveillanceActivity.class);
				else if (key.equals("gps"))
					intent.setClass(this, GPSSelActivity.class);
				else if (key.equals("av"))
					intent.setClass(this, DeviceListActivity.class);
				else if (key.equals("scene"))
					intent.setClass(this, ScenesActivity.class);
				else if (key.equals("energy"))
					intent.setClass(this, DeviceListActivity.class);
				else if (key.equals("condition"))
					intent.setClass(this, ConditionActivity.class);
				else if (key.equals("ac"))
					intent.setClass(this, DeviceListActivity.class);
				else if (key.equals("status"))
					intent.setClass(this, StatusActivity.class);
				else if (key.equals("zwavecontrol")) {
					bundle.putString("avfile", avFileName);
					intent.setClass(this, ZWaveControlActivity.class);
				} else if (key.equals("setting")) {
					intent.setClass(this, MutiSettingActivity.class);
					startActivityForResult(intent, 100);
					return;
				} else if (key.equals("changecocina")) {
					showReconnectUi();
					return;
				} else if (key.equals("Equipment")) {
					intent.setClass(this, EquipmentControlActivity.class);
				} else if (key.equals("store")) {
					try {
						// getPackageInfo throws when the store package is not installed; in that
						// case the tap does nothing.
						PackageInfo pi = getPackageManager().getPackageInfo(
								AppConfig.storePackage, 0);
						if(pi == null) return;
	
					} catch (Exception ex) {
						return;
					}
	
					Intent i = new Intent();
	
					// Server address and credentials are passed on only once a host is known.
					if (!AppConfig.hostAddress.equals("")) {
						bundle.putString("ip", AppConfig.hostAddress);
						bundle.putString("port", AppConfig.portNumber);
						bundle.putString("user", AppConfig.userName);
						bundle.putString("pass", AppConfig.password);
					}
	
					i.setComponent(new ComponentName(AppConfig.storePackage,
							AppConfig.storePackage + ".IStoreActivity"));
					i.setAction("android.intent.action.VIEW");
					i.putExtras(bundle);
	
					startActivityForResult(i, 101);
	
					return;
				}

				else if (key.equals("scheduling"))
					intent.setClass(this, SchedulingActivity.class);

				else if (key.equals("networkcontrol"))
					intent.setClass(this, NetworkControlActivity.class);

				else if (key.equals("camrecorder"))
					intent.setClass(this, DeviceListActivity.class);
				else {
					// Unknown keys fall back on the text fields. With a non-empty text4, the first
					// character is dropped, so "/home" opens page "home" in IFrameActivity. A null
					// text4 does nothing.
					if (me.text4 != null) {
						if (!me.text4.equals("")) {
							bundle.putString("key", "");
							bundle.putString("page", me.text4.substring(1));
							intent.setClass(this, IFrameActivity.class);
						} else if (me.text1.equals("") || me.text2.equals("")
								|| me.text5.equals("")) {
							goIn = false;
							AlertDialog.Builder builder = new AlertDialog.Builder(
									this);
							builder.setMessage(R.string.noindex);
							builder.setNegativeButton(R.string.confirm,
									new EmptyDialogClickListener(this));
							builder.setTitle(R.string.message);
							builder.create().show();
						} else {
							bundle.putString("layout", me.text1);
							bundle.putString("symbolicname", me.text5);
							bundle.putString("path", me.text2);
							intent.setClass(this, LayoutActivity.class);
						}
					} else
						return;
				}

			}

			intent.putExtras(bundle);
			if (goIn)
				startActivity(intent);
		}
	}

	final void startNatTraversal() {
		Log.w("=======", "start NAT");
		new Thread(new ConnectTask(this)).start();
	}

	/**
	 * configText holds records separated by "***", with CRLF fields in each. The fourth field of a
	 * record is compared, trimmed and case-insensitively, with lastMessage. The loop does not stop
	 * at a match, so the last matching record wins. With no match, configMissing is set and the
	 * timers are left running.
	 */
	final void selectServer() {
		String foundConfig = "";

		// Records are separated by "***", their fields by CRLF; field 3 identifies the server
		String[] s = StringUtils.splitString(configText, "***");
		if (s.length == 0) {
			configMissing = true;
			return;
		}

		if (configText.trim().equals("")) {
			configMissing = true;
			return;
		}

		for (int i = 0; i < s.length; i++) {
			if (s[i].trim().equals(""))
				continue;
			String[] p = StringUtils.splitString(s[i].trim(), "\r\n");
			if (p.length >= 4) {
				if (AppConfig.lastMessage.toLowerCase().trim()
						.equals(p[3].toLowerCase().trim())) {
					foundConfig = s[i].trim();
				}
			}
		}

		if (foundConfig.trim().equals("")) {
			configMissing = true;
			return;
		}

		// Timers and tasks are cancelled and the receiver unregistered before the fields are
		// nulled. onDestroy's null checks then skip them.
		heartbeatTimer.cancel();
		pollTimer.cancel();
		pollTask.cancel();
		sessionTask.cancel();
		StringUtils.getInstance().appContext.unregisterReceiver(stateReceiver);

		heartbeatTimer = null;
		pollTimer = null;
		pollTask = null;
		sessionTask = null;

		String[] p = StringUtils.splitString(foundConfig, "\r\n");

		if (p.length >= 4) {
			// foundConfig was chosen by this same comparison, so this branch is the one taken.
			if (AppConfig.lastMessage.trim().equals("")
					|| AppConfig.lastMessage.toLowerCase().trim()
							.equals(p[3].toLowerCase().trim())) {
				AppConfig.debugMode = true;
				AppConfig.offlineMode = false;

				if (p.length >= 3) {
					AppConfig.hostAddress = p[0];
					AppConfig.portNumber = p[1];
					StringUtils hub = StringUtils.getInstance();
					String[] t = StringUtils.splitString(hub.decodeBase64(p[2]),
							":");
					AppConfig.userName = t[0];
					AppConfig.password = t[1];
				}

				// UdpStopTask must run on the UI thread.
				runOnUiThread(new UdpStopTask(this));
			} else {
				configMissing = true;
				return;
			}
		} else
			return;
	}

	/**
	 * Cached images are loaded before the grid exists, so loadImage can find them. Landscape
	 * (width greater than height) uses maxItemsPerRow columns; portrait and square screens use 2.
	 * The grid goes in at index 0 of the content layout, and the first load is then started.
	 */
	public void setupGrid() {
		StringUtils.getInstance().loadImagesFromDir("/sdcard/" + "fennozo",
				false, bitmapCache);
		LinearLayout contentView = (LinearLayout) findViewById(R.id.content);
		if (contentView == null) {
			StringUtils.getInstance().exitApp();
		}
		gridView = new GridView(this);
		gridView.setOnItemClickListener(itemClickListener);

		if (AppState.getInstance().screenWidth > AppState
				.getInstance().screenHeight) {
			gridView.setNumColumns(AppConfig.maxItemsPerRow);
		} else {
			gridView.setNumColumns(2);
		}

		contentView.addView(gridView, 0);
		gridAdapter = new GridAdapter(this);
		gridView.setAdapter(gridAdapter);
		startLoader("init");
	}

	/**
	 * Old queued image tasks are dropped so a new list does not reuse them.
	 */
	public void loadList(String source) {
		pendingLoads.clear();
		new Thread(new BundleListLoader(this, source)).start();
	}

	/**
	 * Sends two GETs in sequence. Any reply containing "fail", in any case, is ignored. A
	 * non-numeric delay leaves the previous value.
	 */
	public void fetchArmStatus() {

		new HttpRequester(AppConfig.userName, AppConfig.password);
		HttpRequester requester = HttpRequester.getInstance();

		String result = requester.get(
				"http://" + AppConfig.hostAddress + ":" + AppConfig.portNumber
						+ "/cgi-bin/" + "getArmDelayTime.cgi").trim();

		if (result.toLowerCase().indexOf("fail") == -1) {
			try {
				armDelaySeconds = Integer.parseInt(result);
				StringUtils.getInstance().timeoutSeconds = armDelaySeconds;
			} catch (Exception ex) {

			}
		}

		result = requester.get(
				"http://" + AppConfig.hostAddress + ":" + AppConfig.portNumber
						+ "/cgi-bin/" + "getArm.cgi");

		if (result.toLowerCase().indexOf("fail") == -1) {
			// armed is true only when the reply starts with "Active". "Active" gives true, while
			// "Inactive" gives false because the match is at index 2. The value is copied into the
			// bound service when there is one.
			armed = result.indexOf("Active") == 0;

			if (statusHolder != null)
				statusHolder.getService().armed = armed;

		} else {
			Log.w("http err", result + "=");
		}
	}

	public void startLoader(String source) {
		new Thread(new ServerCheckTask(this, source)).start();
	}

	public void fetchTimeZone() {
		new HttpRequester(AppConfig.userName, AppConfig.password);

		String result = HttpRequester.getInstance().get(
				"http://" + AppConfig.hostAddress + ":" + AppConfig.portNumber
						+ "/cgi-bin/" + "getTimeZone.cgi").trim();

		// The time zone text is stored only when the reply has no "fail".
		if (result.toLowerCase().indexOf("fail") == -1) {
			StringUtils.getInstance().statusText = result;
		}

	}

	/**
	 * Closes the search threads, the active session, the account store and every session in
	 * itemList, removing from index 0 until the list is empty. It then reads newline-separated
	 * lines: server id, Base64 user:pass, host, port and an optional device name. The id goes into
	 * both lastError and lastMessage, which saveCredentials stores as MAC and USESERVERMAC.
	 */
	public void applyConfig(String string) {

		if (StringUtils.getInstance().searchHelper.getService() != null) {
			StringUtils.getInstance().searchHelper.getService().stopThreads();
		}

		if (activeSession != null) {
			activeSession.close();
			AppConfig.itemList.remove(activeSession);
			activeSession = null;
		}

		if (AppConfig.accountStore != null) {
			AppConfig.accountStore.close();
			AppConfig.accountStore = null;
		}

		while (AppConfig.itemList.size() > 0) {
			RemoteSession cameraClient = ((RemoteSession) AppConfig.itemList
					.get(0));
			if (cameraClient != null) {
				cameraClient.close();
			}
			AppConfig.itemList.remove(0);
		}

		activeSession = null;
		// Lines: server id, encoded user:pass, host, port, optional device name
		String[] p = StringUtils.splitString(string, "\n");
		AppConfig.lastError = p[0];
		AppConfig.lastMessage = p[0];

		AppConfig.userName = StringUtils.splitString(
				StringUtils.getInstance().decodeBase64(p[1]), ":")[0];

		AppConfig.password = StringUtils.splitString(
				StringUtils.getInstance().decodeBase64(p[1]), ":")[1];

		// The shared requester gets the new credentials as well as AppConfig.
		httpClient.user = AppConfig.userName;
		httpClient.pwd = AppConfig.password;

		AppConfig.hostAddress = p[2];
		AppConfig.portNumber = p[3];

		// If URL decoding fails, the raw fifth line stays; with no fifth line the name is cleared.
		if (p.length >= 5) {
			AppConfig.deviceName = p[4];
			try {
				AppConfig.deviceName = URLDecoder.decode(p[4], "UTF-8");
			} catch (Exception ex) {
			}
		} else
			AppConfig.deviceName = "";

		loadingDialog.dismiss();
		loadingDialog.cancel();

		AppState.getInstance().showLoading();

		new Thread(new ScanStarter(this)).start();
	}

	public void fetchAvLayout() {

		new HttpRequester(AppConfig.userName, AppConfig.password);

		String result = HttpRequester.getInstance().get(
				"http://" + AppConfig.hostAddress + ":" + AppConfig.portNumber
						+ "/cgi-bin/"
						+ "getDB.cgi?TN=AVLayout.xml&R=0").trim();

		// Unlike the other fetches, this is a case-sensitive prefix check on "Fail:".
		if (result.indexOf("Fail:") != 0) {
			StringUtils.getInstance().lastMessage = result;
		}

	}

	/**
	 * A fresh adapter clears the visible items before RefreshTask reloads them on its own thread.
	 */
	public void refreshGrid() {

		AppState.getInstance().showLoading();

		if (gridView != null) {
			gridAdapter = new GridAdapter(this);
			gridView.setAdapter(gridAdapter);
		}

		new Thread(new RefreshTask(this)).start();

	}

	public void showReconnectUi() {
		Runnable d = new ServerListRunnable(this);
		runOnUiThread(d);
	}

	/**
	 * The server is saved as "self", the record FennozoActivity reads after its settings screen.
	 * The MAC keys are written only when lastMessage is non-empty.
	 */
	public void saveCredentials() {
		DatabaseManager db = DatabaseManager.getInstance(this);
		db.init();
		db.saveServer("self", AppConfig.hostAddress, AppConfig.portNumber,
				AppConfig.userName, AppConfig.password);
		if (!AppConfig.lastMessage.trim().equals("")) {
			db.saveKind("USESERVERMAC", AppConfig.lastMessage);
			db.saveKind("MAC", AppConfig.lastError);
		}
		db.close();
	}

	public void dismissLoading() {
		Runnable d = new SearchStarter(this);
		runOnUiThread(d);
	}

	/**
	 * Counters are reset, and any previous worker is told to stop through workerRunning and an
	 * interrupt before a new ThreadDispatcher starts.
	 */
	public void restartWorker() {
		pollCount = 0;
		failCount = 0;

		if (workerThread != null) {
			workerRunning = false;
			workerThread.interrupt();
			workerThread = null;
		}
		workerRunning = true;
		workerThread = new Thread(new ThreadDispatcher(this));
		workerThread.start();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 100 returns from settings and refreshes only when isSpeechEnabled was set, then clears
		// it. 101 returns from the store. Every other code goes to the facebook helper.
		switch (requestCode) {
		case 100:
			if (AppConfig.isSpeechEnabled) {
				refreshGrid();
			}

			AppConfig.isSpeechEnabled = false;
			break;
		case 101:
			if (StringUtils.getInstance().appContext == null) {
				finish();
			} else
				refreshGrid();
			break;
		default:
			StringUtils.getInstance().facebook.handleActivityResult(requestCode, resultCode, data);
		}

	}

	public void onConfigurationChanged(Configuration newConfig) {
		Log.w("onConfigurationChanged", "###########");
		super.onConfigurationChanged(newConfig);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
						WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(1048576);
		setContentView(R.layout.main);

		AppConfig.voiceService = VoiceController.getInstance();
		AppConfig.voiceService.initVr();

		// appContext is set in FennozoActivity.onCreate; without it the app exits.
		if (StringUtils.getInstance().appContext == null) {
			StringUtils.getInstance().exitApp();
		}

		StringUtils.getInstance().setParentActivity(this);

		loadingDialog = StringUtils
				.createMessageDialog(this, getResources().getText(
						R.string.loading).toString(), false);

		httpClient = HttpRequester.getInstance();
		// Credentials come from AppConfig as FennozoActivity or a server switch left them.
		httpClient.user = AppConfig.userName;
		httpClient.pwd = AppConfig.password;

		if (savedInstanceState != null) {
			Log.w("save", "ok");
		} else {
			Log.w("save", "null");
		}

		AppState.getInstance().init(this);

		LocationProvider manager = new LocationProvider(
				StringUtils.getInstance().appContext);

		manager.startListening();

		// setupGrid runs last because it needs the content view and starts the first load.
		setupGrid();
	}

	protected void onDestroy() {
		Log.w("onDestroy", "=====onDestroy");

		if (loadingDialog != null) {
			if (loadingDialog.isShowing())
				loadingDialog.dismiss();
		}

		if (StringUtils.getInstance().errorDialog != null) {
			StringUtils.getInstance().errorDialog.dismiss();
		}

		if (activeSession != null) {
			activeSession.close();
			AppConfig.itemList.remove(activeSession);
			activeSession = null;
		}

		if (statusHolder != null)
			getApplicationContext().unbindService(serviceConnection);

		if (heartbeatTimer != null)
			heartbeatTimer.cancel();
		if (pollTimer != null)
			pollTimer.cancel();
		if (retryTimer != null)
			retryTimer.cancel();

		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The first back press is consumed so the screen stays; repeats go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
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

	/**
	 * Touch events on the activity are never consumed here.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

}
