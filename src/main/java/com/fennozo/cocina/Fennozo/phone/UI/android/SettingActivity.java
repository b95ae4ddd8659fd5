/*
 * Edits the server connection settings. onCreate opens DatabaseManager and, if a "self" server
 * record exists, copies its ip, port, user and password into fields and sets hasSelfAccount. It
 * then binds FennozoService and calls buildForm. buildForm adds four labelled rows through
 * DeviceListManager, each with an EditText under a fixed id (500–503), and adds a save button
 * wired to LoginClickListener that starts out GONE. Last, it queues message 2 on formHandler.
 * onDestroy closes the database and unbinds the service.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class SettingActivity extends BaseActivity {
	
	
	
	DatabaseManager settingsDatabase = null;
	/**
	 * Field for the scheduling service; the service connection created below receives this
	 * activity.
	 */
	SchedulingService sessionInfo = null;
	
	String ipAddress = "";
	String portNumber = "";
	String userName = "";
	String password = "";
	/**
	 * True only when the "self" record was found at creation.
	 */
	boolean hasSelfAccount = false;
	
	AlertDialog errorDialog = null;
	DeviceListManager formAdapter = null;
	ImageView saveButton = null;
	
	private ServiceConnection serviceConnection = new SettingServiceConnection(this);
	
	/**
	 * Fixed view ids that let the four fields be found by id; they must not clash with other ids
	 * in the same view tree.
	 */
	int ipFieldId = 500;
	int portFieldId = 501;
	int userFieldId = 502;
	int passFieldId = 503;
	
	
	
	View.OnClickListener saveClickListener = new LoginClickListener(this);
	
	Handler formHandler = new SettingHandler(this);
	
	public void buildForm(){
		LinearLayout contentLayout = (LinearLayout)findViewById(R.id.content);
		AppState.getInstance().applyPadding(contentLayout);
		
		formAdapter = new DeviceListManager(this);
		formAdapter.attachContainer(contentLayout);
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT 
				);
		
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
		
		// The layout must contain topLayout, or addView below throws.
		RelativeLayout topBar = (RelativeLayout)findViewById(R.id.topLayout);
		
		saveButton = new ImageView(SettingActivity.this);
		saveButton.setImageResource(R.drawable.save);
		saveButton.setLayoutParams(lp);
		saveButton.setOnClickListener(saveClickListener);
		
		// Starts hidden; buildForm does not make it visible.
		saveButton.setVisibility(View.GONE);
		
		// Index 1 puts the button after the bar's first child.
		topBar.addView(saveButton,1);
		
		// Labels and ids are paired by position, so both arrays must keep the same order and
		// length.
		int[] labels = {R.string.ip,R.string.port,R.string.user,R.string.pass};
		int[] ids = {ipFieldId,portFieldId,userFieldId,passFieldId};
		
		for(int i = 0;i<labels.length;i++){
			
			ListItemData ip = new ListItemData(null,getResources().getString(labels[i]));
			
			ListItemHolder temp = formAdapter.addItem(ip);
			
			EditText editText = new EditText(SettingActivity.this);
			
			if(i < ids.length){
				editText.setId(ids[i]);
				
				if(ids[i] == ipFieldId){
					editText.setText(ipAddress);
				}
				
				if(ids[i] == portFieldId){
					// A number-only keyboard for the port.
					editText.setInputType(InputType.TYPE_CLASS_NUMBER);
					editText.setText(portNumber);
				}
				
				if(ids[i] == userFieldId){
					editText.setText(userName);
				}
				
				if(ids[i] == passFieldId){
					// Masks the password as it is typed.
					editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					editText.setText(password);
				}
				
				editText.setImeOptions(0x10000000);
			}
			
			editText.setImeOptions(0x10000000);
			
			temp.layout.addView(editText);
			// Half the screen width, set after addView because the params exist only from then on.
			editText.getLayoutParams().width = AppState.getInstance().screenWidth / 2;
		}
		
		// Queued after all four fields exist; the handler runs it after buildForm returns.
		Message m = new Message();
		m.what = 2;
		formHandler.sendMessage(m);
		
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
		setContentView(R.layout.main);
		
		settingsDatabase = DatabaseManager.getInstance(SettingActivity.this);
		settingsDatabase.init();
		// Fields stay empty and hasSelfAccount stays false when there is no "self" record.
		if(settingsDatabase.queryServer("self") != null){
			ServerConfig temp = settingsDatabase.queryServer("self");
			ipAddress = temp.ip;
			portNumber = temp.port;
			userName = temp.user;
			password = temp.pass;
			hasSelfAccount = true;
		}
		 
		if(savedInstanceState != null){
			Log.w("save", "ok");
		}else{
			Log.w("save", "null");
		}
		
		AppState.getInstance().init(this);
		
		getApplicationContext().bindService(new Intent(this, FennozoService.class), serviceConnection, Context.BIND_AUTO_CREATE);
		
		buildForm();
		
	}

	@Override
	protected void onDestroy() {
		if(settingsDatabase != null){
			// Closes the database opened in onCreate.
			settingsDatabase.close();
		}
		
		Log.w("onDestroy", "=====onDestroy");
		
		// Unbinds on the application context, the same context used to bind in onCreate.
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
