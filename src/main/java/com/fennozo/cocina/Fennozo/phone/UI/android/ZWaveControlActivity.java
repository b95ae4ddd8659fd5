/*
 * Shows devices in a grid and runs device actions picked from it. onCreate copies host, port and
 * credentials into fields and the shared HttpRequester, creates the DeviceCommandSender, reads the
 * avfile extra and shows a loading dialog. It then calls setupViews, which builds the grid and
 * calls loadDevices. onActionSelected sends an action name to the add or remove flow, replug, the
 * config screen, or a reset or rebuild confirmation dialog. Several operations post a numbered
 * message to handler and start a task on a new thread, each task given this activity. busy is set
 * when an add or remove starts and cleared in onDestroy.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

public class ZWaveControlActivity extends BaseActivity 
{
	DatabaseManager dbManager = null;
	HttpRequester httpRequester = null;
	AlertDialog dialog = null;

	ArrayList<GridItem> devices = new ArrayList<GridItem>();
	HashMap deviceMap = new HashMap();
	GridView gridView = null;
	GridAdapter adapter;
	String host = "";
	String port = "";
	String user = "";

	String password = "";
	String avFile = "";
	String tag = "";
	
	
	
	DeviceCommandSender actionHelper = null;
	HashMap cache = new HashMap();
	AlertDialog.Builder dialogBuilder = null;
	
	
	
	private AdapterView.OnItemClickListener itemClickListener = new ControlItemClickListener(this);
	
	final void onActionSelected(String type, String clsType)
	{
		// Click feedback plays for every action name, including names that match no branch.
		StringUtils.getInstance().playClickFeedback();
		if(type.equals("addzwave"))
		{
			this.showAddRemoveDialog("add");
		}
		else if(type.equals("removezwave"))
		{
			this.showAddRemoveDialog("remove");
		}
		else if(type.equals("replugzwave"))
		{
			// An empty zid is passed when replug is chosen from the menu.
			this.replug("");
		}
		else if(type.equals("zwaveconfig"))
		{
			Intent intent = new Intent();
			intent.setClass(this, ZWaveConfigSetActivity.class);
			this.startActivity(intent);
		}
		else if(type.equals("resetzwave"))
		{
			ResetConfirmListener ul = new ResetConfirmListener(this);
			NoOpClickListener3 dl = new NoOpClickListener3(this);
			AlertDialog.Builder aBuilder = new AlertDialog.Builder(this);
			// Not cancelable, so only the confirm or cancel button closes it.
			aBuilder.setCancelable(false);
			aBuilder.setPositiveButton(R.string.confirm, ul);
			aBuilder.setNegativeButton(R.string.cancel, dl);

			aBuilder.setMessage(R.string.resetstr);
			
			this.dialog = aBuilder.create();
			this.dialog.setTitle(R.string.reset);
			this.dialog.show();
		} else if(type.equals("rebuild")) { 
			RetryClickListener2 ul = new RetryClickListener2(this);
			RebuildCancelListener dl = new RebuildCancelListener(this);
			AlertDialog.Builder aBuilder = new AlertDialog.Builder(this);
			aBuilder.setCancelable(false);
			aBuilder.setPositiveButton(R.string.rebuild, ul);
			aBuilder.setNegativeButton(R.string.cancel, dl);

			aBuilder.setMessage(R.string.rebuildStr);
			
			aBuilder.create();
			aBuilder.setTitle(R.string.rebuild);
			aBuilder.show();
		}
	}
	
	final void replug(String zid)
	{
		Message msg = new Message();
		// Message 13 is queued before the replug thread starts.
		msg.what = 13;
		this.handler.sendMessage(msg);
		new Thread(new ReplugTask(this, zid)).start();
	}

	public void setupViews()
	{
		LinearLayout layout = (LinearLayout) this.findViewById(R.id.content);
		
		this.gridView = new GridView(this);
		this.gridView.setOnItemClickListener(this.itemClickListener);
		if(AppState.getInstance().screenWidth > AppState.getInstance().screenHeight)
		{
			// Landscape uses AppConfig.maxItemsPerRow columns, and portrait, including a square
			// screen, uses 2.
			this.gridView.setNumColumns(AppConfig.maxItemsPerRow);	
		}
		else 
		{
			this.gridView.setNumColumns(2);
		}
		// Inserted at index 0 so the grid comes before anything already in the content layout.
		layout.addView(this.gridView, 0);
		
		this.adapter = new GridAdapter(this);
		this.gridView.setAdapter(this.adapter);

		this.loadDevices();
	}

	
	public void showAddRemoveDialog(String type)
	{
		dialogBuilder = new AlertDialog.Builder(this);

		dialogBuilder.setCancelable(false);
		dialogBuilder.setMessage(R.string.message);

		this.dialog = dialogBuilder.create();

		// The title's format argument is the add word for type add and the remove word for any
		// other type.
		String strippedType = "加入";
		
		AbortListener abortListener = new AbortListener(this, type);

		if(type.equals("add"))
		{
			strippedType = "加入";
		}
		else 
		{
			strippedType = "移除";	
		}
		
		this.dialog.setTitle(getResources().getString(R.string.addremovedevice, strippedType));
		// The dialog gets a single abort button and is not shown in this method; message 3 is
		// posted next.
		this.dialog.setButton(getResources().getString(R.string.abortstr), abortListener);

		Message mg = new Message();
		mg.what = 3;
		this.handler.sendMessage(mg);

		if(type.equals("add"))
		{
			// The add or remove command goes through actionHelper, which onCreate creates. After
			// it, busy is set and the AddRemoveTask thread starts with the same type.
			this.actionHelper.addDevice();
		}
		else 
		{
			this.actionHelper.removeDevice();
		}
		this.busy = true;
		new Thread(new AddRemoveTask(this, type)).start();
	}
	

	public void setValue(String name, String clsVal, String instVal)
	{
		new Thread(new SetValueTask(this, name, clsVal, instVal)).start();
	}
	

	public void loadDevices()
	{
		Message msg = new Message();
		msg.what = 0;
		this.handler.sendMessage(msg);
		new Thread(new LoadZWaveItemsTask(this)).start();
	}

	public void removeItem(String avFileName)
	{
		new Thread(new RemoveTask(this, avFileName)).start();
	}
	
	boolean busy = false;

	public String fetchDatabase()
	{
		String avValue = "";
		
		try {
			// The response is URL-decoded as UTF-8; a malformed escape throws
			// IllegalArgumentException, which is caught and leaves an empty string.
			avValue = URLDecoder.decode(this.httpRequester.get("http://" + this.host + ":" + this.port + "/cgi-bin/getDB.cgi?TN=avData&R=0"), "utf-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			e.printStackTrace();
		}
		// A response beginning with Fail: also becomes empty, so callers see an empty string for
		// both failure kinds; Fail:x gives an empty string, but xFail: is kept.
		if(avValue.indexOf("Fail:") == 0)
		{
			avValue = "";
		}
		return avValue;
	}
	
	public void pollStatus(String devId)
	{
		new Thread(new PollTask(this, devId)).start();
	}
	
	public void rebuild()
	{
		// The rebuilding dialog replaces this.dialog before the thread starts, and message 3 is
		// posted after the thread starts.
		this.dialog = StringUtils.createMessageDialog(this, this.getResources().getText(R.string.rebuilding).toString(), false);
		new Thread(new RebuildTask(this)).start();
		Message msg = new Message();
		msg.what = 3;
		this.handler.sendMessage(msg);
	}
	
	public void refreshDevices()
	{	
		new Thread(new RefreshDevicesTask(this)).start();
	}
	
	public void autoConfig()
	{	
		new Thread(new AutoConfigTask(this)).start();
		// The thread starts before message 2 is posted.
		Message msg = new Message();
		msg.what = 2;
		this.handler.sendMessage(msg);
	}
	
	/**
	 * Declared after the methods but, as a field initializer, created before onCreate runs.
	 */
	Handler handler = new ControlHandler(this);



	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		switch(requestCode)
		{
			// Request 100 starts RefreshAfterResultTask whatever the result code, then falls
			// through to default, which only breaks.
			case 100:
			{
				new Thread(new RefreshAfterResultTask(this)).start();
			}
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
		
		// Created before setupViews, since showAddRemoveDialog calls it.
		this.actionHelper = new DeviceCommandSender(this);
		this.host = AppConfig.hostAddress;
		this.port = AppConfig.portNumber;
		this.user = AppConfig.userName;
		this.password = AppConfig.password;
		this.httpRequester = HttpRequester.getInstance();
		this.httpRequester.user = this.user;
		this.httpRequester.pwd = this.password;

		Bundle b = this.getIntent().getExtras();
		
		// The intent must carry extras; without them b is null and this line throws.
		this.avFile = b.getString("avfile");

		
		
		if(savedInstanceState != null)
		{
			Log.w("save", "ok");
		}
		else 
			Log.w("save", "null");
		
		AppState.getInstance().init(this);
		// onDestroy calls isShowing on dialog, so it relies on this assignment having happened.
		this.dialog = StringUtils.createMessageDialog(this, this.getResources().getText(R.string.loading).toString(), false);
		this.setupViews();

	}
	
	protected void onDestroy()
	{
		// busy is cleared first, and dbManager is closed only when it was set.
		this.busy = false;
		if(this.dbManager != null)
		{
			this.dbManager.close();
		}
		if(this.dialog.isShowing())
		{
			this.dialog.cancel();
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
