/*
 * Shows a two-row menu for the entry named by the launch extras key and file. onCreate sets
 * credentials and loads an icon from "/homebox/" + file, falling back to the launcher icon.
 * setupList adds a ListView to the content container, with a DeviceAdapter3 and a
 * FamilyLaunchListener for taps. The rows arrive as messages to positionHandler, which receives
 * this activity, and onDestroy recycles the icon bitmap.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Lists positions for the entry in the launch extras. Its two entries (current position, position
 * history) come from requestPosition, not from the network.
 */
public class GPSSelActivity extends BaseActivity{

	DeviceAdapter3 listAdapter;
	
	HttpRequester config = null;
	
	String key = "", file = "";
	
	/**
	 * Released in onDestroy; the isRecycled check there keeps it from being recycled twice.
	 */
	Bitmap iconBitmap = null;

	ArrayList positions = new ArrayList();
	
	private AdapterView.OnItemClickListener itemClickListener = 
		new FamilyLaunchListener(this);
	
	private Handler positionHandler = new IconLoadHandler(this);
	
	public void setupList(){
		LinearLayout cl = (LinearLayout)findViewById(R.id.content);
		if(cl != null){
			AppState.getInstance().applyPadding(cl);
			ListView lv = new ListView(this);
			// A cache color hint of 0 makes the list draw transparently while scrolling, so the
			// wallpaper shown through FLAG_SHOW_WALLPAPER stays visible.
			lv.setCacheColorHint(0);
			// Index 0 puts the list ahead of any children the container already has.
			cl.addView(lv, 0);
			lv.setOnItemClickListener(itemClickListener);
			this.listAdapter = new DeviceAdapter3(this);
			lv.setAdapter(this.listAdapter);
			// Rows are requested only when the content container exists.
			this.requestPosition();
		}
	}	
	
	/**
	 * This only posts the fposition and fhistory items to positionHandler, in FamilyLaunchListener's
	 * order. The loading indicator is hidden right after posting, before the handler runs.
	 */
	public void requestPosition() {
		IconItem item = new IconItem(this);
		item.path = getResources().getText(R.string.fposition).toString();
		// new Message() has what 0, the same as obtainMessage(0, history) below, so the handler
		// can tell the two rows apart only by obj; both are queued in the order they are sent.
		Message msg = new Message();
		msg.obj = item;
		this.positionHandler.sendMessage(msg);
		IconItem history = new IconItem(this);
		history.path = getResources().getText(R.string.fhistory).toString();
		this.positionHandler.sendMessage(this.positionHandler.obtainMessage(0, history));
		AppState.getInstance().hideLoading();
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
		this.key = bundle.getString("key") != null ? 
				bundle.getString("key") : "";
		this.file = bundle.getString("file") != null ? 
				bundle.getString("file") : "";
		// Only logs whether there is saved state; nothing is read from savedInstanceState.
		if(savedInstanceState != null){
			Log.w("save", "ok");
		} else {
			Log.w("save", "null");
		}
		this.iconBitmap = StringUtils.loadLocalBitmap("/homebox/" + this.file);
		if(this.iconBitmap == null){
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inPreferredConfig = Bitmap.Config.RGB_565; 
			opt.inPurgeable = true;
	        opt.inInputShareable = true;
	        this.iconBitmap = BitmapFactory.decodeResource(this.getResources(), 
	        		R.drawable.ic_launcher, opt);
		}
		// AppState is initialised before setupList calls applyPadding.
		AppState.getInstance().init(this);
		this.setupList();
	}
	
	protected void onDestroy() {
		if(this.iconBitmap != null && 
				!this.iconBitmap.isRecycled()){
			this.iconBitmap.recycle();
			System.gc();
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
		// Makes this activity current in StringUtils and AppState before the framework resume.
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
