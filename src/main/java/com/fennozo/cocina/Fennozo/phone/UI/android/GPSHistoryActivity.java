/*
 * Lists position history for one entry and opens a map for a chosen point. onCreate reads id,
 * home, name and kind from the launch extras and builds the loading dialog. loadHistory then shows
 * the dialog and starts GpsHistoryLoadTask on a worker thread, and GpsHistoryHandler receives this
 * activity. Tapping a row looks up points at that position and launches MaplActivity. As a
 * ListActivity, it uses the android.R.id.list view of R.layout.listmain.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import java.util.ArrayList;

public class GPSHistoryActivity extends ListActivity{

	DeviceAdapter3 listAdapter;

	private DatabaseManager session;
	
	AlertDialog loadingDialog = null;

	HttpRequester config = null;
	
	private Handler mainHandler = new Handler();
	
	ArrayList historyItems = new ArrayList();
	
	ArrayList points = new ArrayList();
	
	String home = "", name = "", id = "", kind = "";

	public void loadHistory(){
		ListView lv_content = (ListView)findViewById(android.R.id.list); 
		if(lv_content != null){
			AppState.getInstance().applyPadding(lv_content);
		}
		this.listAdapter = new DeviceAdapter3(this);
		this.setListAdapter(this.listAdapter);
		// Needs loadingDialog, which onCreate creates before calling this method.
		this.loadingDialog.show();
		GpsHistoryLoadTask ghlt = new GpsHistoryLoadTask(this);
		Thread t_ghlt = new Thread(ghlt);
		t_ghlt.start();
	}	
	
	Handler dataHandler = new GpsHistoryHandler(this);

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
		this.setContentView(R.layout.listmain);
		this.loadingDialog = StringUtils.createMessageDialog(this, getResources().getText(R.string.loading).toString(), false);
		this.config = HttpRequester.getInstance();
		this.config.user = AppConfig.userName;
		this.config.pwd = AppConfig.password;
		Bundle bundle = this.getIntent().getExtras();
		this.id = bundle.getString("id") != null ? 
				bundle.getString("id") : "";
		this.home = bundle.getString("home") != null ? 
				bundle.getString("home") : "";
		this.name = bundle.getString("name") != null ? 
				bundle.getString("name") : "";
		this.kind = bundle.getString("kind") != null ? 
						bundle.getString("kind") : "";		
		AppState.getInstance().init(this);
		this.loadHistory();
	}
	
	protected void onDestroy() {
		// The dialog is dismissed before super.onDestroy, while the activity's window still
		// exists.
		if(this.loadingDialog != null){
			this.loadingDialog.dismiss();
		}
		// session is closed only if some code has set it.
		if(this.session != null) {
			this.session.close();	
		}
		super.onDestroy();
	}

	/**
	 * Rows index into points, not historyItems; the point's text is passed on as "id", together
	 * with this screen's name, home and kind.
	 */
	protected void onListItemClick(ListView l, View v, int position, long id) {
		if(this.points.size() >= position){
			GpsHistoryEntry item = (GpsHistoryEntry)this.points.get(position);
			if(item != null){
				Intent intent = new Intent();
				intent.setClass(GPSHistoryActivity.this,MaplActivity.class);  
				Bundle bundle = new Bundle();
				bundle.putString("id", item.text);
				bundle.putString("name", this.name);
				bundle.putString("home", this.home);
				bundle.putString("kind", this.kind);
				intent.putExtras(bundle);
				this.startActivity(intent);
			}
			// The superclass handler runs only when the size check passes.
			super.onListItemClick(l, v, position, id);
		}
	}
	
	protected void onResume() {
		StringUtils.getInstance().resumeActivity(this);
		AppState.getInstance().setActivity(this);
		super.onResume();
	}
	
}
