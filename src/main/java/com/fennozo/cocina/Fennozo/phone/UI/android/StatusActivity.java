/*
 * Lists device status for the host set in AppConfig. onCreate copies host, port and credentials
 * into fields and into the shared HttpRequester singleton. setupViews then pads the content
 * layout, shows loading and calls loadDevices, which attaches a new DeviceListManager and starts
 * DeviceLoadTask on its own thread. fetchStatus starts StatusFetchTask and updateDevice starts
 * DeviceCommandTask, each on a fresh thread, and iconFor picks a drawable from a CameraItem's
 * kind, sensor and state. Each task, listener and handler is built with a reference to this
 * activity.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class StatusActivity extends BaseActivity
{
	

	HttpRequester httpRequester = null;
	DatabaseManager dbManager = null;
	int screenWidth = 0;
	int screenHeight = 0;
	/**
	 * Raw list whose elements updateDevice casts to CameraItem and looks up by position.
	 */
	ArrayList devices = new ArrayList();
	HashMap deviceMap = new HashMap();
	AlertDialog dialog = null;

	String host = "";
	String port = "";
	String user = "";
	String password = "";
	String label = "";
	
	DeviceListManager configHelper = null;
	

	/**
	 * Set true in onCreate before the views are built, and false in onDestroy before the
	 * superclass call.
	 */
	boolean alive = true;


	/**
	 * Each handler is created at field initialization with this activity, so all three exist
	 * before onCreate runs.
	 */
	Handler statusHandler = new StatusHandler(this);
	
	Handler pollHandler = new DeviceViewHandler2(this);
	
	Handler commandHandler = new CommandHandler(this);
	
	private void runDeviceCommand(CameraItem deviceInfo)
	{
		// Every call starts a separate thread with no queue, so two quick updates can run their
		// commands at the same time.
		new Thread(new DeviceCommandTask(this, deviceInfo)).start();
	}
	
	final void fetchStatus()
	{
		String url1 = "http://" + host + ":" + port + "/cgi-bin/GetDeviceStatus.cgi";
		String[] urls = { url1 };
		new Thread(new StatusFetchTask(this, urls)).start();
	}
	
	/**
	 * Chooses the drawable from kind, sensorId and switchValue, so each of them must be non-null. For
	 * example, "switch_binary" with sensorId "3" gives door_open when switchValue is "1" and door_lock
	 * otherwise. Only the plain switch compares state ignoring case, so "ON" counts as on.
	 */
	public int iconFor(CameraItem deviceInfo)
	{
		if(deviceInfo.kind.equals("switch_binary"))
		{
			if(deviceInfo.sensorId.equals("2"))
			{
				if(deviceInfo.switchValue.equals("1"))
				{
					return R.drawable.gas_open;
				} 
				else
				{
					return R.drawable.gas_close;
				}
			}
			else if(deviceInfo.sensorId.equals("3"))
			{
				if(deviceInfo.switchValue.equals("1"))
				{
					return R.drawable.door_open;
				} 
				else
				{
					return R.drawable.door_lock;
				}
			}
			else
			{
				if(deviceInfo.switchValue.toLowerCase().equals("on"))
				{
					return R.drawable.control_light;
				} 
				else
				{
					return R.drawable.control_lightclose;
				}
			}
		}
		else if(deviceInfo.kind.equals("switch_multilevel"))
		{
			// For sensorId "1" only the values matter: "0" gives the closed image and any other level
			// the open one. Other multilevel subtypes always get turn.
			if(deviceInfo.sensorId.equals("1"))
			{
				if(deviceInfo.values.equals("0"))
				{
					return R.drawable.chuanglianclose;
				} 
				else
				{
					return R.drawable.chuanglianopen;
				}
			}
			return R.drawable.turn;
		}
		// Any kind other than the two switch kinds falls back to control_light, the same image a
		// binary switch shows when on.
		return R.drawable.control_light;
	}
	
	public View.OnClickListener createClickListener(int deviceIndex, String itemType)
	{
		// The listener is given this activity together with the row's index and item type.
		return new StatusEditClickListener(this, deviceIndex, itemType);
	}
	
	public void setupViews()
	{
		LinearLayout layout = (LinearLayout) this.findViewById(R.id.content);
		
		AppState.getInstance().applyPadding(layout);
		// applyPadding and showLoading act on the AppState singleton, which onCreate initializes
		// with init before calling this method.
		AppState.getInstance().showLoading();
		
		this.loadDevices();
	}

	/**
	 * An index at or past the list size is ignored. The name and group kind are written into the
	 * shared CameraItem before the command thread reads it.
	 */
	public void updateDevice(int deviceIndex, String deviceStatus, String itemType)
	{
		// Only the upper bound is checked; a negative index is passed to get, which throws
		// IndexOutOfBoundsException.
		if(deviceIndex < this.devices.size())
		{
			CameraItem deviceInfo = (CameraItem) this.devices.get(deviceIndex);
			deviceInfo.alias = deviceStatus;
			deviceInfo.groupKind = itemType;
			this.runDeviceCommand(deviceInfo);
		}
	}


	public void loadDevices()
	{
		// A new manager replaces any earlier one on each call, and it is attached to the content
		// layout before the loading thread starts.
		this.configHelper = new DeviceListManager(this);
		LinearLayout configContainer = (LinearLayout) this.findViewById(R.id.content);
		configHelper.attachContainer(configContainer);

		new Thread(new DeviceLoadTask(this)).start();
	}


	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Keeps the screen on and shows the wallpaper behind the window while this activity is
		// visible.
		getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON, LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(LayoutParams.FLAG_SHOW_WALLPAPER);

		setContentView(R.layout.listmain);
		// Copied once here, so later changes to AppConfig are not seen until the activity is
		// created again.
		this.host = AppConfig.hostAddress;
		this.port = AppConfig.portNumber;
		this.user = AppConfig.userName;
		this.password = AppConfig.password;
		// The credentials are written onto the shared singleton, so they apply to every later
		// request made through it.
		this.httpRequester = HttpRequester.getInstance();
		this.httpRequester.user = this.user;
		this.httpRequester.pwd = this.password;

		Vibrator ex = (Vibrator)this.getApplication().getSystemService(VIBRATOR_SERVICE);
		
		if(savedInstanceState != null)
		{
			Log.w("save", "ok");
		}
		else 
			Log.w("save", "null");
		
		

		Bundle args = this.getIntent().getExtras();
		
		// init must run before screenWidth and screenHeight are read below.
		AppState.getInstance().init(this);
		
		this.screenWidth = AppState.getInstance().screenWidth;
		this.screenHeight = AppState.getInstance().screenHeight;

		
		this.alive = true;
		this.setupViews();
	}
	
	protected void onDestroy()
	{
		this.alive = false;
		super.onDestroy();
	}

	protected void onResume() {
		Log.w("onResume", "=====resume");
		// Hands this activity to StringUtils and AppState on every resume, not only on create.
		StringUtils.getInstance().resumeActivity(this);
        AppState.getInstance().setActivity(this);

		super.onResume();
	}

	protected void onSaveInstanceState(Bundle outState) {
		Log.w("onSaveInstanceState", "=====onSaveInstanceState");
		super.onSaveInstanceState(outState);
	}

}
