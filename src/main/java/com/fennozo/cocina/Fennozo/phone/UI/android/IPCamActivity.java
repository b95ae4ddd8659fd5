/*
 * Shows a camera's live stream or a recorded clip in a black, full-screen grid of four cells, and
 * can switch to a two-by-two view of several cameras. onCreate reads the intent extras and parses
 * the camera text into cameraConfigs, keyed by zid. It adds a CameraInfo only for the requested
 * zid, then prepareLayout registers a pre-draw listener. buildGrid removes that listener, creates
 * the cells and starts one CameraViewer in cell 0, for either a recording or a live camera. Menu
 * item 1 fills the other cells. Every viewer started is kept in players so onDestroy can stop its
 * stream, and a 10-minute timer set in onCreate is cancelled in onStop.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 实现看视频功能
 */
public class IPCamActivity extends BaseActivity {

	String title = "";
	/**
	 * 视频显示
	 */
	ImageView coverImage = null;
	/**
	 * 状态文本
	 */
	TextView statusText = null;

	/**
	 * Raw text from the "data" extra: records are separated by "\r\n", lines within a record by
	 * "\n", and each line is key=value.
	 */
	String cameraData = "";
	/**
	 * Camera requested through the "zid" extra; it is the key looked up in cameraConfigs and the
	 * one skipped when the extra cells are filled.
	 */
	String zid = "";

	/**
	 * 单个视频窗口高
	 */
	int cellHeight = AppState.getInstance().screenHeight;
	/**
	 * 单个视频窗口宽
	 */
	int cellWidth = AppState.getInstance().screenWidth;

	/**
	 * 图片数组
	 */
	ArrayList imageViews = new ArrayList();

	/**
	 * 文本显示
	 */
	ArrayList textViews = new ArrayList();
	/**
	 * 单元格数组
	 */
	ArrayList cellLayouts = new ArrayList();
	/**
	 * The cell lists run in parallel, so index i in each refers to cell i: infoViews holds the
	 * alias or time label, iconViews the small bottom-right icon, cameraInfos the camera shown,
	 * and players the viewers started in cell order.
	 */
	ArrayList infoViews = new ArrayList();
	ArrayList iconViews = new ArrayList();
	ArrayList cameraInfos = new ArrayList();
	ArrayList players = new ArrayList();

	boolean showRecord = false;
	String recFileName = "";
	String alias = "";
	boolean gridBuilt = false;

	/**
	 * Registered in prepareLayout and removed at the start of buildGrid, so it is active only
	 * until the grid exists.
	 */
	ViewTreeObserver.OnPreDrawListener preDrawListener = new LayoutPreDrawListener(
			this);
	/**
	 * 程序布局
	 */
	RelativeLayout mainLayout = null;
	/**
	 * CamConfig objects keyed by zid; a later record with the same zid replaces an earlier one.
	 */
	HashMap cameraConfigs = new HashMap();

	private final BroadcastReceiver closeDialogReceiver = new CloseDialogReceiver(
			this);

	/**
	 * startTimeout replaces both fields; onStop cancels the timer and clears them.
	 */
	TimerTask timeoutTask = null;
	Timer timeoutTimer = new Timer();

	Handler uiHandler = new ThumbnailLayoutHandler(this);

	/**
	 * 10分钟后执行超时任务
	 */
	private void startTimeout() {
		timeoutTimer = new Timer();
		timeoutTask = new FinishActivityTask(this);
		// One-shot delay of 600000 ms, which is 10 minutes.
		timeoutTimer.schedule(timeoutTask, 600000);
	}

	public void prepareLayout() {
		AppState.getInstance().hideLoading();
		RelativeLayout topbar = (RelativeLayout) findViewById(R.id.topLayout);
		topbar.setVisibility(View.GONE);
		RelativeLayout bottombar = (RelativeLayout) findViewById(R.id.bottomLayout);
		bottombar.setVisibility(View.GONE);

		mainLayout = (RelativeLayout) findViewById(R.id.mainlay);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				(int) (30 * AppState.getInstance().scale),
				(int) (30 * AppState.getInstance().scale));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		// The grid is built outside this method; this listener stays attached until buildGrid
		// removes it.
		mainLayout.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
	}

	/**
	 * Four cells are laid out in two rows: i = 0 and 1 share one LinearLayout and i = 2 and 3
	 * another, and each row is added after its odd cell. All cells start GONE at full-screen size
	 * and only cell 0 is shown, so one camera fills the screen until four-camera mode halves the
	 * cells.
	 */
	public void buildGrid() {
		gridBuilt = true;

		mainLayout = (RelativeLayout) findViewById(R.id.mainlay);
		mainLayout.getViewTreeObserver()
				.removeOnPreDrawListener(preDrawListener);
		mainLayout.setBackgroundColor(Color.BLACK);
		LinearLayout contentView = (LinearLayout) findViewById(R.id.content);
		LinearLayout tempLayout = null;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				(int) (30 * AppState.getInstance().scale),
				(int) (30 * AppState.getInstance().scale));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		for (int i = 0; i < 4; i++) {

			if (i % 2 == 0) {
				tempLayout = new LinearLayout(this);
			}
			ImageView imageView = new ImageView(this);
			if (i == 0) {
				// Only cell 0 gets the loading image here; the other cells get it when a camera is
				// assigned in four-camera mode.
				imageView.setImageResource(R.drawable.loading);

			}

			RelativeLayout layout = new RelativeLayout(this);
			if (tempLayout != null) {
				tempLayout.addView(layout);
			}

			layout.addView(imageView);

			layout.getLayoutParams().width = cellWidth;
			layout.getLayoutParams().height = cellHeight;

			imageView.getLayoutParams().width = cellWidth;
			imageView.getLayoutParams().height = cellHeight;
			layout.setVisibility(View.GONE);
			imageViews.add(imageView);
			cellLayouts.add(layout);
			TextView tv;
			if (mainLayout != null) {

				// The first label has no rules, so it sits at the cell's top left; the second is
				// aligned top right and becomes the cell's status text.
				tv = new TextView(this);
				tv.setTextSize(AppConfig.textSize);
				tv.setBackgroundColor(Color.BLACK);
				tv.setTextColor(Color.WHITE);
				layout.addView(tv);
				infoViews.add(tv);
				tv = new TextView(this);
				tv.setTextSize(AppConfig.textSize);
				tv.setBackgroundColor(Color.BLACK);
				tv.setTextColor(Color.WHITE);
				layout.addView(tv);
				RelativeLayout.LayoutParams iconParms = new RelativeLayout.LayoutParams(
						(int) (33 * AppState.getInstance().scale),
						(int) (17 * AppState.getInstance().scale));
				iconParms.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				iconParms.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				ImageView iconImage = new ImageView(this);
				iconImage.setLayoutParams(iconParms);
				layout.addView(iconImage);
				iconViews.add(iconImage);

				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv
						.getLayoutParams();
				// -1 is RelativeLayout.TRUE, which enables the rule.
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
				tv.setLayoutParams(layoutParams);
				this.textViews.add(tv);

			}

			if (i % 2 == 1 && tempLayout != null) {
				contentView.addView(tempLayout);
			}
		}
		coverImage = (ImageView) imageViews.get(0);
		statusText = (TextView) textViews.get(0);
		coverImage.setVisibility(View.VISIBLE);
		((RelativeLayout) cellLayouts.get(0)).setVisibility(View.VISIBLE);

		CameraViewer viewer = new CameraViewer();
		viewer.setImageView(coverImage);
		viewer.setTextView(statusText);
		viewer.setSecondImageView((ImageView) iconViews.get(0));
		// In recording mode, recFileName must be a yyyyMMddHHmmss timestamp; it is reformatted as
		// yyyy-MM-dd HH:mm:ss for the label, and the clip is started under the requested zid.
		if (this.showRecord) {

			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			java.util.Date d = null;
			try {
				d = sdf.parse(recFileName);
			} catch (Exception e) {

				e.printStackTrace();
			}
			String time = sdf2.format(d);

			((TextView) infoViews.get(0)).setText(getResources().getString(
					R.string.recordattime, alias, time));
			viewer.startRecording(this.zid, this.recFileName);

		} else {
			// In live mode, the first cell starts only if the requested zid matched a parsed
			// config.
			if (cameraInfos.size() > 0) {
				((TextView) infoViews.get(0)).setText(((CameraInfo) cameraInfos
						.get(0)).alias);

				viewer.startCamera((CameraInfo) cameraInfos.get(0));

			}

		}
		players.add(viewer);

	}

	/**
	 * Records are sorted by their raw text, then each line is split on "=" and its key compared
	 * case-insensitively. ip and account are lowercased, and "%20" in alias becomes a space. A
	 * record whose alias stays empty is not stored. An exception inside a record is logged, that
	 * record is dropped, and parsing continues with the next one.
	 */
	public void parseCameraConfigs() {
		String temp[] = StringUtils.splitString(cameraData, "\r\n");
		Arrays.sort(temp);
		for (int i = 0; i < temp.length; i++) {
			String cameraDatas[] = StringUtils.splitString(temp[i].trim(), "\n");

			CamConfig camera = new CamConfig(this);
			try {
				Log.i("====", "=========len==" + cameraDatas.length);
				for (int k = 0; k < cameraDatas.length; k++) {
					String[] keyValuePairs = StringUtils.splitString(
							cameraDatas[k], "=");
					if (keyValuePairs[0].toLowerCase().equals("zid")) {
						camera.zid = keyValuePairs[1];
					}
					if (keyValuePairs[0].toLowerCase().equals("alias")) {
						camera.alias = keyValuePairs[1].replace("%20", " ");
					}
					if (keyValuePairs[0].toLowerCase().equals("ip")) {
						camera.ip = keyValuePairs[1].toLowerCase();
					}
					if (keyValuePairs[0].toLowerCase().equals("port")) {
						camera.port = keyValuePairs[1];
					}
					if (keyValuePairs[0].toLowerCase().equals("account")) {
						camera.account = keyValuePairs[1].toLowerCase();
					}
					if (keyValuePairs[0].toLowerCase().equals("password")) {
						camera.password = keyValuePairs[1];
					}
					if (keyValuePairs[0].toLowerCase().equals("cambrandid")) {
						camera.brandId = keyValuePairs[1];
					}
					if (keyValuePairs[0].toLowerCase().equals("camtype")) {
						camera.camType = keyValuePairs[1];
					}
					if (keyValuePairs[0].toLowerCase().equals("initchannel")) {
						camera.initChannel = keyValuePairs[1];
					}
					if (keyValuePairs[0].toLowerCase().equals("layer")) {
						camera.layer = keyValuePairs[1];
					}

				}
				Log.i("nn1n", camera.alias + "--");
				if (!camera.alias.equals("")) {
					Log.i("nnn", camera.zid);
					cameraConfigs.put(camera.zid, camera);
				}
			} catch (Exception e) {
				Log.i("eeeee", e.toString() + "----");
			}
		}
		Log.i("cp", cameraConfigs.size() + "--");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on while video plays.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);

		setContentView(R.layout.main);
		IntentFilter closeFilter = new IntentFilter(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		// Registered here and unregistered in onDestroy.
		registerReceiver(closeDialogReceiver, closeFilter);
		if (savedInstanceState != null) {
			Log.i("save", "ok");
		} else {
			Log.i("save", "null");
		}

		AppState.getInstance().init(this);
		Bundle extras = getIntent().getExtras();
		CameraInfo cam = new CameraInfo();
		// Any failure while reading the extras is logged. The activity then carries on with
		// whatever was set before the failure, and prepareLayout and the timeout still run.
		try {
			cameraData = extras.getString("data");
			zid = extras.getString("zid");
			alias = extras.getString("alias");
			if (cameraData != null) {
				parseCameraConfigs();
			}

			// At most one CameraInfo is added, the camera whose zid was passed in.
			if (cameraConfigs.get(zid) != null) {
				CamConfig cc = (CamConfig) cameraConfigs.get(zid);
				cam.zid = zid;
				cam.alias = cc.alias;
				cam.ip = cc.ip;
				cam.port = cc.port;
				cam.brandId = cc.brandId;
				cam.camType = cc.camType;
				cam.account = cc.account;
				cam.password = cc.password;
				cam.initChannel = cc.initChannel;
				cameraInfos.add(cam);

			}
			// These extras are read last, so an exception earlier in the block leaves them at
			// their defaults and the activity shows live mode.
			showRecord = extras.getBoolean("isShowRecord");
			recFileName = extras.getString("recFileName");

		} catch (Exception e) {
			Log.i("exxx", e.toString() + "--");
		}
		prepareLayout();

		startTimeout();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Four-camera mode is offered only while AppConfig.isScanning is set and no recording is
		// being shown.
		if (AppConfig.isScanning && !showRecord) {
			menu.add(0, 1, 0, R.string.fourcam);

		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		// Stops the stream of every viewer started, in cell order, before the receiver is
		// released.
		for (int i = 0; i < players.size(); i++) {
			((CameraViewer) players.get(i)).stopStream(true);
		}
		System.gc();

		if (closeDialogReceiver != null) {
			try {
				// unregisterReceiver throws IllegalArgumentException if the receiver is not
				// registered; that exception is ignored.
				unregisterReceiver(closeDialogReceiver);
			} catch (Exception e) {

			}
		}
		Log.i("onDestroy", "=====onDestroy");
		super.onDestroy();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME:

			// Finishes on the first Home event only, ignoring auto-repeats; the event still goes
			// on to super.
			if (event.getRepeatCount() == 0) {
				this.finish();
			}
			break;
		default:
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:

			// Every cell is halved and shown, forming a two-by-two grid, and each image gets a
			// ViewSelectListener. frameStep on the shared CameraViewer is set to 2 on each pass.
			for (int i = 0; i < imageViews.size(); i++) {
				ImageView imageView = (ImageView) imageViews.get(i);
				RelativeLayout layout = (RelativeLayout) cellLayouts.get(i);
				imageView.getLayoutParams().width = cellWidth / 2;
				imageView.getLayoutParams().height = cellHeight / 2;
				imageView.setVisibility(View.VISIBLE);
				layout.getLayoutParams().width = cellWidth / 2;
				layout.getLayoutParams().height = cellHeight / 2;
				layout.setVisibility(View.VISIBLE);
				imageView.setOnClickListener(new ViewSelectListener(this));
				CameraViewer.getInstance().frameStep = 2;

			}
			// Runs only when exactly the requested camera is shown and other configs exist. It
			// adds up to three other cameras in HashMap iteration order, for example three of five
			// configs, then starts a viewer for cells 1 and up. On a later selection cameraInfos
			// already holds more than one camera, so the existing players are resumed instead.
			if (cameraInfos.size() == 1 && cameraConfigs.size() > 1) {
				Iterator iter = cameraConfigs.values().iterator();
				while (iter.hasNext() && cameraInfos.size() < 4) {
					CamConfig ccv = (CamConfig) iter.next();
					if (!ccv.zid.equals(zid)) {
						CameraInfo ci = new CameraInfo();
						ci.zid = ccv.zid;
						ci.alias = ccv.alias;
						ci.ip = ccv.ip;
						ci.port = ccv.port;
						ci.brandId = ccv.brandId;
						ci.camType = ccv.camType;
						ci.account = ccv.account;
						ci.password = ccv.password;
						ci.initChannel = ccv.initChannel;
						cameraInfos.add(ci);
					}
				}

				for (int i = 1; i < cameraInfos.size(); i++) {
					CameraViewer cv = new CameraViewer();
					((ImageView) imageViews.get(i))
							.setImageResource(R.drawable.loading);
					cv.setImageView((ImageView) imageViews.get(i));

					cv.setTextView((TextView) textViews.get(i));
					cv.setSecondImageView((ImageView) iconViews.get(i));

					cv.startCamera((CameraInfo) cameraInfos.get(i));
					players.add(cv);
					((TextView) infoViews.get(i))
							.setText(((CameraInfo) cameraInfos.get(i)).alias);
				}

			} else {
				for (int i = 0; i < players.size(); i++) {
					((CameraViewer) players.get(i)).resume();

				}
			}

			break;

		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		Log.i("onPause", "=====pause");

		super.onPause();

	}

	@Override
	protected void onRestart() {
		Log.i("onRestart", "=====restart");
		super.onRestart();
	}

	@Override
	protected void onResume() {
		Log.i("onResume", "=====resume");
		StringUtils.getInstance().resumeActivity(this);

		AppState.getInstance().setActivity(this);

		super.onResume();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.i("onSaveInstanceState", "=====onSaveInstanceState");
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		Log.i("onstart", "=====start");
		super.onStart();

	}

	@Override
	protected void onStop() {
		// startTimeout is called only from onCreate, so after a stop and restart no timeout is
		// pending.
		timeoutTask = null;
		if (timeoutTimer != null) {
			timeoutTimer.cancel();
			timeoutTimer = null;
		}

		Log.i("onstop", "=====stop");
		super.onStop();
	}

}
