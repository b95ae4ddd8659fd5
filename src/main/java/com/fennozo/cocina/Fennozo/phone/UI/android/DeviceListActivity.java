/*
 * Shows a device list screen built from the launch extras. onCreate reads the strings key,
 * function, file and type, loads an icon bitmap for file, and then calls setupLayout. setupLayout
 * hands the content container to a DeviceListManager and starts DeviceListLoader2 on a worker
 * thread. The three handlers and the listener factories all receive this activity, so loaders and
 * click listeners work on its fields directly. Per-item requests go through sendRequest, which
 * runs an AcListLoader on its own thread, and onDestroy releases the bitmap and any open dialog.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class DeviceListActivity extends BaseActivity{

	/**
	 * Shared HttpRequester singleton; onCreate copies the configured user name and password into
	 * it before any loader thread starts.
	 */
	HttpRequester config = null;
	
	DatabaseManager session = null;
	
	String key = "", function = "", file = "", type = "";
	
	Bitmap iconBitmap = null;
	
	AlertDialog dialog = null;
	
	ArrayList items = new ArrayList();
	
	HashMap cache = new HashMap();
	
	DeviceListManager layoutHelper = null;
	
	Handler deviceHandler = new NoDeviceHandler(this);
	
	Handler statusHandler = new DeviceIconHandler(this);
	
	Handler pollHandler = new DeviceDialogHandler(this);
	
	/**
	 * Each call returns a new listener bound to this activity and the given id; nothing is cached,
	 * so every view can get its own.
	 */
	final View.OnClickListener createSelectListener(int id) {
		return new DeviceClickListener(this,id);
	}
	
	AdapterView.OnItemClickListener createItemListener(final ArrayList commands, String k) {
		return new AcRemoteClickListener(this, k, commands);
	}

	final View.OnClickListener createActionListener(String id, String command){
		return new AcButtonListener(this, command, id);
	}
	
	/**
	 * Everything here depends on R.id.content existing in R.layout.main: when it is missing, no
	 * DeviceListManager is created and loadDevices never runs.
	 */
	public void setupLayout(){
		LinearLayout cl = (LinearLayout)findViewById(R.id.content);
		if(cl != null){
			layoutHelper = new DeviceListManager(this);
			layoutHelper.attachContainer(cl);
			AppState.getInstance().applyPadding(cl);
			this.loadDevices();
		}
	}
		
	/**
	 * Each call starts a separate thread, so repeated calls can overlap; results come back through
	 * the loader, not through a return value.
	 */
	public void sendRequest(String id, String url) {
		AcListLoader acll = new AcListLoader(this, id, url);
		Thread t_acll = new Thread(acll);
		t_acll.start();
	}	
		
	public void loadDevices(){	
		DeviceListLoader2 dll = new DeviceListLoader2(this);
		Thread t_dll = new Thread(dll);
		t_dll.start();
	}	
		
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
		this.setContentView(R.layout.main);
		this.config = HttpRequester.getInstance();
		config.user = AppConfig.userName;
		config.pwd = AppConfig.password;	
		Bundle bundle = this.getIntent().getExtras();
		// A missing extra becomes "", so later concatenation such as "/fennozo/" + file never
		// meets null.
		this.key = bundle.getString("key") != null ? 
				bundle.getString("key") : "";
		this.function = bundle.getString("function") != null ? 
				bundle.getString("function") : "";
		this.file = bundle.getString("file") != null ? 
				bundle.getString("file") : "";
		this.type = bundle.getString("type") != null ? 
				bundle.getString("type") : "";
		if(savedInstanceState != null){
			Log.w("save", "ok");
		} else {
			Log.w("save", "null");
		}
		// When the local file cannot be loaded, the launcher icon is decoded instead as RGB_565 (2
		// bytes per pixel instead of 4), with purgeable, shareable input.
		this.iconBitmap = StringUtils.loadLocalBitmap("/fennozo/" + this.file);
		if(this.iconBitmap == null) {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inPreferredConfig = Bitmap.Config.RGB_565; 
			opt.inPurgeable = true;
	        opt.inInputShareable = true;
	        this.iconBitmap = BitmapFactory.decodeResource(this.getResources(), 
	        		R.drawable.ic_launcher, opt);
		}
		// AppState is initialised before setupLayout, which calls applyPadding on the same
		// singleton.
		AppState.getInstance().init(this);
		this.setupLayout();
	}
	
	protected void onDestroy() {
		// The isRecycled check keeps an already released bitmap from being recycled a second time.
		if(this.iconBitmap != null && 
				!this.iconBitmap.isRecycled()){
			this.iconBitmap.recycle();
			System.gc();
		}
		if(this.dialog != null && 
				this.dialog.isShowing()) {
			this.dialog.dismiss();
		}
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
		// Makes this activity current in both StringUtils and AppState before the framework resume
		// runs.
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
