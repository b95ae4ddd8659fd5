/*
 * Shows equipment as a grid and sends switch commands to it. onCreate puts credentials on the
 * shared HttpRequester and creates the CommandSender. setupGrid then adds a GridView to the
 * content container and starts DeviceListLoader3 on a worker thread. Icons asked for through
 * loadIcon either go straight to imageHandler or wait in pendingIcons. Device commands and status
 * refreshes each run on a new thread (DeviceStatusFetcher, TaskDispatcher). The handlers and
 * listeners all receive this activity and work on its shared fields.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Grid of equipment. Icons come from bitmapCache, which setupGrid fills from /sdcard/fennozo
 * before any loading starts.
 */
public class EquipmentControlActivity extends BaseActivity{

	HttpRequester config = null;
	
	DatabaseManager session = null;
	
	CommandSender viewHelper = null;
	
	ArrayList devices = new ArrayList();

	HashMap nameMap = new HashMap();
	
	HashMap stateMap = new HashMap();
	
	/**
	 * Keyed by full file path, for example "/sdcard/fennozo/12"; loadIcon builds its keys with the
	 * same prefix.
	 */
	HashMap bitmapCache = new HashMap();

	BlankGridAdapter deviceUpdater = null;
	
	boolean loading = false;
	
	GridView headerGrid = null;
	
	DeviceListManager layoutHelper = null;
	
	String currentId = "";

	GridView deviceGrid = null;
	
	GridAdapter gridAdapter = null;
	
	AlertDialog dialog = null;
	
	ArrayList selected = new ArrayList();

	String switchType = "Switch";

	String switchLabel = "";
	
	/**
	 * Tasks queued by loadIcon on a cache miss; they stay here until other code runs them.
	 */
	ArrayList pendingIcons = new ArrayList();
	
	int pendingCount = 0;
	
	int failedCount = 0;
	
	RemoteSession monitor = null;
	
	/**
	 * The cache key is the full path, so id "12" looks up "/sdcard/fennozo/12". On a hit, the
	 * bitmap is posted to imageHandler with what 0x000b instead of being set here. On a miss, a
	 * task is only queued in pendingIcons; this method does not start it.
	 */
	final void loadIcon(ImageView iv, String id, String type) {
		String path = "/sdcard/fennozo/" + id;
		Bitmap map = (Bitmap)this.bitmapCache.get(path);
		
		if(map != null){
			ImageHolder holder = new ImageHolder(this, iv, id);
			holder.bitmap = map;
			Message msg = imageHandler.obtainMessage();
			msg.obj = holder;
			msg.what = 0x000b;
			msg.sendToTarget();
		} else {
			// not cached yet: queue it for background loading
			ImageLoadTask ilt = new ImageLoadTask(
					this, new ImageHolder(this, iv, id), type);
			pendingIcons.add(ilt);
		}
	}	

	/**
	 * Runs DeviceStatusFetcher for the device id and channel on a fresh thread; isPopup is passed
	 * on unchanged.
	 */
	final void sendSwitchCommand(String id, int channel, boolean isPopup) {
		DeviceStatusFetcher dsf = new DeviceStatusFetcher(this, id, channel, isPopup);
		Thread t_dsf = new Thread(dsf);
		t_dsf.start();
	}	

	/**
	 * Null is ignored; otherwise the device's zid and channel are sent with isPopup false.
	 */
	final void refreshDevice(DeviceInfo2 di) {
		if(di != null) {
			this.sendSwitchCommand(di.zid, di.channel, false);
		}
	}	

	/**
	 * Picks a drawable and decodes a new Bitmap on every call. The cmdClass test runs after the
	 * kind test and wins when it matches: kind "switch_binary" with state "1" first selects
	 * control_light, but a cmdClass containing "command_class_switch_multilevel" then changes it
	 * to turn. With a null di or no match, ic_launcher is used.
	 */
	public Bitmap getDeviceIcon(final DeviceInfo2 di){
		int res = R.drawable.ic_launcher;
		
		if(di != null) {
			if(di.kind.equals("switch_binary")) {
				res = di.state.equals("1") ? R.drawable.control_light : R.drawable.control_lightclose;
			} else if(di.kind.equals("switch_multilevel")) {
				res = R.drawable.turn;
			}
			
			if(di.cmdClass.indexOf("command_class_switch_binary")!=-1){
				res = di.state.equals("1") ? R.drawable.control_light : R.drawable.control_lightclose;
			} else if(di.cmdClass.indexOf("command_class_switch_multilevel")!=-1){
				res = R.drawable.turn;
			}
		}

		return BitmapFactory.decodeResource(this.getResources(), res);
	}
	
	public void setupGrid() {
		StringUtils.getInstance().loadImagesFromDir("/sdcard/fennozo", false, this.bitmapCache);
		LinearLayout layout = (LinearLayout)this.findViewById(R.id.content);
		if(layout != null){
			this.deviceGrid = new GridView(this);
			// Column count comes from AppConfig.maxItemsPerRow; index 0 places the grid ahead of
			// any children the layout already has.
			this.deviceGrid.setNumColumns(AppConfig.maxItemsPerRow);
			layout.addView(this.deviceGrid, 0);
			this.gridAdapter = new GridAdapter(this);
			this.deviceGrid.setAdapter(this.gridAdapter);
			// itemClickListener is usable here although it is declared further down, because field
			// initializers run at construction, before onCreate.
			this.deviceGrid.setOnItemClickListener(itemClickListener);
			// The loading indicator is shown before the loader thread starts.
			AppState.getInstance().showLoading();
			this.loadDevices();
		}
	}
	
	public void loadDevices(){	
		// A new DeviceListManager replaces the previous one on each call, even when the content
		// container is missing; the loader thread starts only when the container exists.
		this.layoutHelper = new DeviceListManager(this);
		LinearLayout contentView = (LinearLayout)this.findViewById(R.id.content);
		if(contentView != null){
			layoutHelper.attachContainer(contentView);
			DeviceListLoader3 dll = new DeviceListLoader3(this);
			Thread t_dll = new Thread(dll);
			t_dll.start();
		}
	}
	
	/**
	 * Each call starts a separate TaskDispatcher thread, so refreshes can overlap.
	 */
	public void refreshStatus(){
		TaskDispatcher td = new TaskDispatcher(this);
		Thread t_td = new Thread(td);
		t_td.start();
	}
	
	private AdapterView.OnItemClickListener itemClickListener = 
		new EquipmentItemClickListener(EquipmentControlActivity.this);
	
	Handler imageHandler = new EquipmentHandler(this);
	
	Handler messageHandler = new DeviceUpdateHandler(this);
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
		this.setContentView(R.layout.main);
		this.config = HttpRequester.getInstance();
		this.config.user = AppConfig.userName;
		this.config.pwd = AppConfig.password;	
		if(savedInstanceState != null){
			Log.w("save", "ok");
		} else {
			Log.w("save", "null");
		}
		// The CommandSender is created before setupGrid, so it exists before the loader thread
		// starts.
		viewHelper = new CommandSender(this);
		AppState.getInstance().init(this);
		this.setupGrid();
	}
	
	protected void onResume() {
		Log.w("onResume", "=====resume");
		// Makes this activity current in StringUtils and AppState before super.onResume.
		StringUtils.getInstance().resumeActivity(this);
		AppState.getInstance().setActivity(this);
		super.onResume();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.w("onSaveInstanceState", "=====onSaveInstanceState");
		super.onSaveInstanceState(outState);
	}

}
