/*
 * Manages a list of camera snapshots. onCreate copies the host, port and credentials from
 * AppConfig into fields and the shared HttpRequester and reads the key and file extras. It loads a
 * bitmap from the named file, falling back to the launcher icon. setupViews then attaches a
 * DeviceListManager to the content layout, adds an add icon and calls loadSnapshots, which clears
 * the manager and items and starts SnapshotLoadTask on a new thread. openAddCamera opens
 * IPCamAddActivity unless a request is already pending or count cameras are listed, and the return
 * from it reloads the list. onDestroy recycles the bitmap and dismisses the dialog.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class SurveillanceActivity extends BaseActivity 
{

	HttpRequester httpRequester = null;
	DatabaseManager dbManager = null;
	AlertDialog dialog = null;

	String host = "";
	String port = "";
	String user = "";
	String password = "";
	String key = "";
	String fileName = "";
	/**
	 * Camera limit: with the default 4, once items holds four entries openAddCamera sends message
	 * 2 instead of opening the add screen.
	 */
	int count = 4;
	Bitmap bitmap = null;
	HashMap cache;
	
	DeviceListManager configHelper = null;
	ArrayList items = new ArrayList();
	/**
	 * True from the moment the add screen is launched until onActivityResult handles request 100;
	 * while true, openAddCamera returns at once, so repeated taps open only one screen.
	 */
	boolean pending = false;
	String title = "";
	String url = "";
	String httpPort = "80";
	String rtspPort = "554";
	String extra = "";
	// The CAMERA list text, and the chosen camera's streams, address and Base64 user:pass from
	// GetCamUrl.cgi (its port is httpPort).
	String cameraData = "";
	HashMap<String, String> streams = new HashMap<String, String>();
	String ip = "";
	String auth = "";

	

    private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener4(this);
	
	
	Handler eventHandler = new RefreshHandler2(this);
	
	Handler cameraHandler = new ErrorHandler(this);
	
	final View.OnClickListener createRemoveListener(int userTag)
	{
		return new RemoveClickListener(this, userTag);
	}
	
	public View.OnClickListener createSnapshotListener(int userTag)
	{
		return new SnapshotClickListener(this, userTag);
	}
	
	public void setupViews()
	{
		LinearLayout layout = (LinearLayout) this.findViewById(R.id.content);

		this.configHelper = new DeviceListManager(this);

		AppState.getInstance().applyPadding(layout);
		this.configHelper.attachContainer(layout);

		// The add icon opens IPCamAddActivity; the list reloads when it returns (request 100).
		this.addTopIcon(R.drawable.icon_add, new View.OnClickListener() {
			public void onClick(View v) {
				openAddCamera();
			}
		});
		this.loadSnapshots();
	}

	/**
	 * At the camera limit only the limit notice (code 2) shows.
	 */
	public void openAddCamera()
	{
		if(this.pending)
			return;
		if(this.items.size() >= this.count)
		{
			this.eventHandler.sendEmptyMessage(2);
			return;
		}
		// Set before startActivityForResult so a second tap during the launch is rejected.
		this.pending = true;
		Intent intent = new Intent(this, IPCamAddActivity.class);
		// The add screen receives the same key this activity was started with.
		intent.putExtra("key", this.key);
		startActivityForResult(intent, 100);
	}
	
	public void loadSnapshots()
	{
		this.configHelper.clear();
		// A fresh list replaces items before the loader thread starts, so the count that
		// openAddCamera checks starts again from zero.
		this.items = new ArrayList();
		new Thread(new SnapshotLoadTask(this)).start();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		switch(requestCode)
		{
			// Reloads whatever the result code was, including a cancel, then clears pending; the
			// case falls through to default, which only breaks.
			case 100:
				this.loadSnapshots();
				this.pending = false;
			default:
				break;
		}
	}


	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON, LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(LayoutParams.FLAG_SHOW_WALLPAPER);
		setContentView(R.layout.main);
		this.host = AppConfig.hostAddress;
		this.port = AppConfig.portNumber;
		this.user = AppConfig.userName;
		this.password = AppConfig.password;
		this.httpRequester = HttpRequester.getInstance();
		this.httpRequester.user = this.user;
		this.httpRequester.pwd = this.password;

		Bundle b = this.getIntent().getExtras();
		// The launching intent must carry extras; getExtras gives null otherwise and this line
		// throws.
		this.key = b.getString("key");
		this.fileName = b.getString("file");
		if(savedInstanceState != null)
		{
			Log.w("save", "ok");
		}
		else 
			Log.w("save", "null");
		
		// Reads the file named by the "file" extra under /fennozo/. If that yields nothing, the
		// launcher icon is decoded in RGB_565 with purgeable memory instead.
		this.bitmap = StringUtils.loadLocalBitmap("/fennozo/" + this.fileName);

		if(this.bitmap == null)
		{
			BitmapFactory.Options bfo = new BitmapFactory.Options();
			// RGB_565 stores two bytes per pixel instead of four, halving the memory the fallback
			// image takes.
			bfo.inPreferredConfig = Bitmap.Config.RGB_565;
			bfo.inPurgeable = true; 
			bfo.inInputShareable = true;
			bitmap = BitmapFactory.decodeResource( getResources(), R.drawable.ic_launcher, bfo);
		}
		// AppState is initialized only after the bitmap is ready and before setupViews, which
		// applies its padding.
		AppState.getInstance().init(this);
		this.setupViews();
	}
	
	protected void onDestroy()
	{
		// Recycles only a bitmap that is set and not yet recycled, then requests a garbage
		// collection.
		if(this.bitmap != null)
		{
			if(!this.bitmap.isRecycled())
			{
				this.bitmap.recycle();
		        System.gc();
			}
		}
		
		if(this.dialog != null)
		{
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
