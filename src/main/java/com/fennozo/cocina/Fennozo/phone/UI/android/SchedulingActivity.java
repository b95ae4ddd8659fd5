/*
 * Lists the schedules for a device named by the intent extras "key", "file" and "zid". onCreate
 * copies connection settings from AppConfig into the shared HttpRequester, loads an icon from a
 * local file or falls back to the launcher icon, binds FennozoService and builds the layout.
 * loadScenes shows the loading indicator and runs ScheduleLoader on a new thread. The add icon
 * opens SchedulingSetActivity with request 100; the busy flag blocks a second launch until its
 * result arrives, and that result reloads the list. onDestroy recycles the icon and unbinds the
 * service from the application context it was bound with.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class SchedulingActivity  extends BaseActivity{
	
	HttpRequester appConfig = null;;
	DatabaseManager settingsDatabase = null;
	
	String hostAddress = "";
	String portNumber = "";
	String sn = "";
	String si = "";
	String key = "";
	String fileName = "";
	String zid = "";
	
	Bitmap icon = null;
	
	SchedulingService dataStore = null;
	
	ArrayList items = new ArrayList();
	HashMap cache = new HashMap();
	
	/**
	 * Set by openEditor and cleared only when a request-100 result arrives.
	 */
	boolean busy = false;
	
	private ServiceConnection serviceConnection = new SchedulingServiceConnection(this);
	
	DeviceListManager sceneAdapter;
	
	ArrayList<ScheduleItem> pendingItems = new ArrayList<ScheduleItem>();
	
	Handler refreshHandler = new ScheduleListHandler(this);
	Handler sceneHandler = new SchedulingMessageHandler(this);
	
	/**
	 * Builds one delete listener per schedule item, bound to that item.
	 */
	public View.OnClickListener createClickListener(ScheduleItem item){
		return new ScheduleDeleteClickListener(this,item);
	}
	
	
	
	public void setupLayout(){
		
		LinearLayout contentLayout = (LinearLayout)findViewById(R.id.content);
		
		// The add icon opens the schedule editor; the list reloads when it returns (request 100).
		addTopIcon(R.drawable.icon_add, new View.OnClickListener() {
			public void onClick(View v) {
				openEditor();
			}
		});
		AppState.getInstance().applyPadding(contentLayout);
		
		sceneAdapter = new DeviceListManager(this);
		sceneAdapter.attachContainer(contentLayout);
		
		loadScenes();
	}
	
	public void openEditor(){
		// Ignores repeated taps while the editor is open.
		if(busy)
			return;
		busy = true;
		Intent intent = new Intent(this, SchedulingSetActivity.class);
		intent.putExtra("key", key);
		startActivityForResult(intent, 100);
	}
	
	public void loadScenes(){
		AppState.getInstance().showLoading();
		
		new Thread(new ScheduleLoader(this)).start();
		
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
		case 100:
			// Reloads for any result code, including a cancel.
			loadScenes();
			busy = false;
			break;

		default:
			break;
		}
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
		setContentView(R.layout.listmain);
		
		hostAddress = AppConfig.hostAddress;
		portNumber = AppConfig.portNumber;
		sn = AppConfig.userName;
		si = AppConfig.password;
		
		appConfig = HttpRequester.getInstance();
		appConfig.user = sn;
		appConfig.pwd = si;
		
		Bundle extra = getIntent().getExtras();
		// The extras must be present; key is passed on to the editor.
		key = extra.getString("key");
		fileName = extra.getString("file");
		zid = extra.getString("zid");
		
		if(savedInstanceState != null){
			Log.w("save", "ok");
		}else{
			Log.w("save", "null");
		}
		
		// A null fileName makes this path end in "null".
		icon = StringUtils.loadLocalBitmap("/fennozo/" + fileName);
		
		// The fallback decodes the launcher icon in RGB_565, which uses two bytes per pixel and
		// has no alpha.
		if(icon == null){
			BitmapFactory.Options optionsDefault = new BitmapFactory.Options();
			optionsDefault.inPreferredConfig = Bitmap.Config.RGB_565;
			optionsDefault.inPurgeable = true;
			optionsDefault.inInputShareable = true;
			
			icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher,optionsDefault);
		}
		
		AppState.getInstance().init(this);
	
		// Bound on the application context, so onDestroy must unbind on that same context.
		getApplicationContext().bindService(new Intent(this, FennozoService.class), serviceConnection, Context.BIND_AUTO_CREATE);
		
		setupLayout();
		
		
	}
	
	
	
	@Override
	protected void onDestroy() {
		
		// Recycled only once; the bitmap cannot be drawn after this.
		if(icon != null && !icon.isRecycled()){
			icon.recycle();
			System.gc();
		}
		
		Log.w("onDestroy", "=====onDestroy");
		
		getApplicationContext().unbindService(serviceConnection);
		
		
		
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
