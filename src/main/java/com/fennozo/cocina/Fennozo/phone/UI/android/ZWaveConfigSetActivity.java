/*
 * Builds a form with a device spinner and numeric parameter, size and value inputs, plus a save
 * icon added hidden to the top bar. setupViews builds the rows through a DeviceListManager and
 * starts FetchDevicesTask on a new thread. parseDevices reads the device list, from
 * AppConfig.cachedDeviceList or from Get.cgi, fills zidMap with alias-to-zid pairs for zwave
 * records and posts the aliases to handler. save posts message -1 and then starts
 * ConfigSubmitTask. onCreate must set host, port and credentials before setupViews, because the
 * fetch thread starts there.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ZWaveConfigSetActivity extends BaseActivity
{
	int timeout = 30;
	String host = "";
	String port = "";
	String user = "";
	String password = "";

	String label = "";
	String tag = "";
	DeviceListManager configHelper = null;
	EditText valueInput = null;
	EditText parameterInput = null;
	EditText sizeInput = null;
	ImageView saveButton = null;
	
	Spinner deviceSpinner = null;
	String[] nodes = new String[0];
	/**
	 * Maps each zwave device's alias, with %20 turned into spaces, to its zid; parseDevices fills
	 * it and never clears it, so entries from earlier calls stay.
	 */
	HashMap zidMap = new HashMap();

	Handler handler = new ConfigSetHandler(this);
	
	public void setupViews()
	{
		LinearLayout layout = (LinearLayout) this.findViewById(R.id.content);

		AppState.getInstance().applyPadding(layout);
		
		this.configHelper = new DeviceListManager(this);
		this.configHelper.attachContainer(layout);
		
		// -1 is the value RelativeLayout uses for TRUE, so the save icon sits at the parent's
		// right edge.
		android.view.ViewGroup.LayoutParams layoutParams1 =  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		((RelativeLayout.LayoutParams) layoutParams1).addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		
		RelativeLayout topLayout = (RelativeLayout) this.findViewById(R.id.topLayout);


		ImageView imageView1 = new ImageView(this);
		this.saveButton = imageView1;
		imageView1.setImageResource(R.drawable.save);
		
		imageView1.setLayoutParams(layoutParams1);
		imageView1.setOnClickListener(new ConfigClickListener(this));
		// The save icon is added hidden, at index 1 of the top layout.
		imageView1.setVisibility(View.GONE);
		
		topLayout.addView(imageView1, 1);

		ListItemData ziKey = new ListItemData(null, this.getResources().getString(R.string.devicestr));
		ListItemHolder wrapper0 = this.configHelper.addItem(ziKey);

		wrapper0.textView.setTextSize(AppConfig.textSize);

		Spinner spinner1 = new Spinner(this);
		this.deviceSpinner = spinner1;
		wrapper0.layout.addView(spinner1);

		ListItemData paramKey = new ListItemData(null, this.getResources().getString(R.string.parameterstr));
		ListItemHolder wrapper111 = this.configHelper.addItem(paramKey);
		
		EditText input1 = new EditText(this);
		this.parameterInput = input1;
		input1.setGravity(Gravity.LEFT);
		input1.setInputType(InputType.TYPE_CLASS_NUMBER);
		input1.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		wrapper111.layout.addView(input1);
		// getLayoutParams is non-null only after the addView above, so the width is set after
		// adding; each input gets half the screen width, for example 360 px on a 720 px wide
		// screen.
		this.parameterInput.getLayoutParams().width = (int) ((AppState.getInstance().screenWidth/2));

		ListItemData sizeKey = new ListItemData(null, this.getResources().getString(R.string.sizestr));
		ListItemHolder wrapper11 = this.configHelper.addItem(sizeKey);
		
		EditText input2 = new EditText(this);
		this.sizeInput = input2;
		input2.setGravity(Gravity.LEFT);
		input2.setInputType(InputType.TYPE_CLASS_NUMBER);
		input2.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		wrapper11.layout.addView(input2);
		this.sizeInput.getLayoutParams().width = (int) ((AppState.getInstance().screenWidth/2));

		
		
		
		ListItemData aboveKey = new ListItemData(null, this.getResources().getString(R.string.valuestr));
		ListItemHolder wrapper = this.configHelper.addItem(aboveKey);
		
		EditText input = new EditText(this);
		this.valueInput = input;
		input.setGravity(Gravity.LEFT);
		input.setInputType(InputType.TYPE_CLASS_NUMBER);
		input.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		wrapper.layout.addView(input);
		this.valueInput.getLayoutParams().width = (int) ((AppState.getInstance().screenWidth/2));

		
		this.fetchDevices();
	}
	
	public void save()
	{
		Message msg = new Message();
		// Message -1 is sent before the submit thread starts, so it is queued ahead of anything
		// the thread posts to the same handler.
		msg.what = -1;
		this.handler.sendMessage(msg);
		new Thread(new ConfigSubmitTask(this)).start();
	}
	
	public void fetchDevices()
	{
		new Thread(new FetchDevicesTask(this)).start();
	}
	

	public void parseDevices()
	{
		new HttpRequester(this.user, this.password);
		HttpRequester requester = HttpRequester.getInstance();
		String devicesUrl = "http://" + this.host + ":" + this.port + "/cgi-bin/Get.cgi";
		// A cached device list takes the place of the request
		String devicesData;
		// A non-blank cached list is used instead of requesting Get.cgi; either text is trimmed
		// before splitting.
		if(AppConfig.cachedDeviceList.trim().equals(""))
		{
			devicesData = requester.get(devicesUrl).trim();
		}
		else
		{
			devicesData = AppConfig.cachedDeviceList.trim();
		}
		// Records are separated by CRLF, and inside a record each field is key=value on its own LF
		// line. Keys match ignoring case, values do not.
		String[] lines = StringUtils.splitString(devicesData, "\r\n");
		for(int i = 0; i < lines.length; i++)
		{
			if(lines[i].trim().equals(""))
			{
				continue;
			}
			String category = "";
			String name = "";
			String alias = "";
			String[] dt0 = StringUtils.splitString(lines[i].trim(), "\n");
			for(int j = 0; j < dt0.length; j++)
			{
				String[] dt00 = StringUtils.splitString(dt0[j], "=");
				// For example a record with the lines zid=5, alias=Living%20Room and
				// category=ZWave adds the entry Living Room mapped to 5.
				if(dt00[0].toLowerCase().equals("zid"))
				{
					name = dt00[1];
				}
				if(dt00[0].toLowerCase().equals("alias"))
				{
					alias = dt00[1].replace("%20", " ");
				}
				if(dt00[0].toLowerCase().equals("category"))
				{
					category = dt00[1];
				}
			}
			// Only zwave records with a non-blank zid are kept; a later record with the same alias
			// replaces the earlier zid.
			if(category.toLowerCase().equals("zwave"))
			{
				if(!name.trim().equals(""))
				{
					this.zidMap.put(alias, name);
				}
			}
		}
		Iterator<Map.Entry<String, String>> ix = this.zidMap.entrySet().iterator();
		String aliasMap = "";
		if(ix != null)
		{
			while(ix.hasNext())
			{
				Map.Entry<String, String> entry0 = (Map.Entry<String, String>) ix.next();
				// Aliases are joined in the HashMap's iteration order, which need not match the
				// list order; the trailing comma is cut below, so aliases A and B give A,B.
				aliasMap = aliasMap + entry0.getKey() + ",";
		    }
		}
		// Message 1 with the joined aliases is sent only when at least one alias exists; message 0
		// follows in every case.
		if(!aliasMap.equals(""))
		{
			aliasMap = aliasMap.substring(0, aliasMap.length() - 1);
			Message msg = new Message();
			msg.obj = aliasMap;
			msg.what = 1;
			this.handler.sendMessage(msg);
		}
		Message msg = new Message();
		msg.what = 0;
		this.handler.sendMessage(msg);
	}

	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON, LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(LayoutParams.FLAG_SHOW_WALLPAPER);
		setContentView(R.layout.main);

		if(savedInstanceState != null)
		{
			Log.w("save", "ok");
		}
		else 
			Log.w("save", "null");
		
		
		// AppState is initialized before setupViews reads its screen width, and the host fields
		// are set before setupViews starts the fetch thread.
		AppState.getInstance().init(this);
		this.host = AppConfig.hostAddress;
		this.port = AppConfig.portNumber;
		this.user = AppConfig.userName;
		this.password = AppConfig.password;

		this.setupViews();
	}
	
	protected void onDestroy()
	{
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
