/*
 * Plays a video from the url extra of the launching intent. onCreate reads that url, trims it and
 * defaults it to an empty string. It takes autoPlay from the awake flag of AppConfig.voiceService,
 * or false when there is none. It then starts VideoStartTask on its own thread, with
 * VideoPlayHandler available to receive what that task posts.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

public class PlayVideoActivity extends BaseActivity 
{
	
	String url = "";
	boolean autoPlay = false;
	
	Handler handler = new VideoPlayHandler(this);
	
	/**
	 * Each call starts a new thread.
	 */
	public void startPlayback()
	{
		new Thread(new VideoStartTask(this)).start();		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);			
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);        
		setContentView(R.layout.vedio);
		
		if (savedInstanceState != null)
		{
			Log.w("save", "ok");	
		}
		else
		{
			Log.w("save", "null");
		}		
		
		AppState.getInstance().init(this);
		
		// getExtras is not null-checked, so the activity must be started with extras.
		Bundle b = this.getIntent().getExtras();
		
		url = b.getString("url") != null ? b.getString("url") : "";
		autoPlay = AppConfig.voiceService != null ? AppConfig.voiceService.awake : false;
		url = url.trim();
		startPlayback();
	}
	
	
	@Override
    protected void onDestroy()
	{
        super.onDestroy();        		    	                        
    }	
	
	@Override
	protected void onPause()
	{
        Log.w("onPause", "=====pause");
        super.onPause();		
	}

	@Override
	protected void onRestart()
	{

		Log.w("onRestart", "=====restart");		
		super.onRestart();		
	}	
	
	@Override
	protected void onResume() 
	{		
		StringUtils.getInstance().resumeActivity(this);		
		AppState.getInstance().setActivity(this);		
		super.onResume();		
	}	
	

	@Override
	protected void onSaveInstanceState(Bundle outState) 
	{	
		Log.w("onSaveInstanceState", "=====onSaveInstanceState");		
		super.onSaveInstanceState(outState);		
	}

	@Override
	protected void onStart()
	{
			
		Log.w("onstart", "=====start");		
		super.onStart();
	}		

	@Override
	protected void onStop()
	{
		Log.w("onstop", "=====stop");
		super.onStop();
	}		

}
