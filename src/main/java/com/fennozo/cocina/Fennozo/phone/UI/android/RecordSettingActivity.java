/*
 * Edits three recording settings held on the gateway: recording time, reserved storage and
 * recording path. onCreate copies the address and credentials from AppConfig and calls setupViews,
 * which builds the rows and starts LoadSettingsTask2 on a worker thread. fetchServerSettings fills
 * both the server copy and the edited copy of each value. A save posts message -1 and runs on
 * another worker, while a changed path goes to the handler as message 4 first. Pressing Back with
 * unsaved changes posts message 3 instead of leaving.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RecordSettingActivity extends BaseActivity
{
	int recordTime = 30;
	String host = "";
	String port = "";
	String username = "";
	String password = "";
	AlertDialog dialog = null;	
	DeviceListManager layoutBuilder = null;
	EditText recordTimeInput = null;
	EditText storageInput = null;
	EditText spareInput = null;
	ImageView saveButton = null;
	ListView fileList;
	TextView pathView = null;
	/**
	 * Each setting is kept twice: the server fields hold what the gateway returned and the edited
	 * fields what the user has chosen. isUnchanged and saveOrConfirm compare the two.
	 */
	String serverRecordTime = "";
	String serverStorage = "";
	String serverPath = "";
	String editedRecordTime = "";
	String editedStorage = "";
	String editedPath = "";	
	/**
	 * These lists are parallel: the name at an index belongs to the path at the same index.
	 */
	ArrayList fileNames = new ArrayList();
	ArrayList filePaths = new ArrayList();
	Handler handler = new RecordSettingHandler(this);
	
	private View.OnClickListener createPathClickListener()
	{
		ReloadClickListener listener = new ReloadClickListener(this);
		
		return listener;
	}
	
	/**
	 * A changed path goes to the handler as message 4 instead of being saved at once; otherwise
	 * saving starts directly.
	 */
	final void saveOrConfirm()
	{
		if (!editedPath.equals(serverPath))
		{
			Message message = new Message();
			message.what = 4;
			handler.sendMessage(message);
		}
		else
		{
			saveSettings();
		}
	}
	
	/**
	 * Message -1 is queued before the worker starts, so it is ahead of any message the worker
	 * later sends to the same handler.
	 */
	final void saveSettings()
	{
		Message message = new Message();
		message.what = -1;
		handler.sendMessage(message);		
		new Thread(new SaveSettingsTask2(this)).start();
	}
	
	/**
	 * Rebuilds both lists as new objects from serverPath, not editedPath. Only directories are
	 * kept, sorted with FileNameComparator, and plain files are skipped. Below the root, "/" and
	 * ".." come first, with ".." mapping to the parent. For "/mnt/sd" holding folders a and b, the
	 * names are /, .., a, b and the paths are /, /mnt, /mnt/sd/a, /mnt/sd/b, with a and b in
	 * comparator order.
	 */
	final void loadFileList()
		
	{
		fileNames = new ArrayList();
		filePaths = new ArrayList();
		File file = null;
    	List fileList = null;
    	
    	// listFiles returns null when the path is not a readable directory; the lists then hold at
    	// most the two navigation entries.
    	if (new File(serverPath).listFiles() != null)
    	{	
	    	fileList = Arrays.asList(new File(serverPath).listFiles());
	    	Collections.sort(fileList, new FileNameComparator(this));
    	}

    	if (!serverPath.equals("/"))
    	{
	    	fileNames.add("/");
	    	filePaths.add("/");
	    	fileNames.add("..");
	    	filePaths.add(new File(serverPath).getParent());
    	}    	

    	if (fileList != null)
    	{
	    	for (int i=0;i<fileList.size();i++)
	    	{
	    		file = (File)fileList.get(i);
	     		
	    		if (file.isDirectory())
	    		{
	    			fileNames.add(file.getName());
	    			filePaths.add(file.getPath());	    			
	    		}
	    		else if (file.isFile())
	    		{
	    		}    		     		
	        }  
    	}
    	
	}	
	
	/**
	 * Returns false on any difference: the path against its server value, or either typed field
	 * against its edited value. It reads both inputs, so setupViews must have run first.
	 */
	private boolean isUnchanged()
	{
		boolean result = true;

		if (!editedPath.equals(serverPath) || 
			!editedStorage.equals(storageInput.getText().toString()) ||
			!editedRecordTime.equals(recordTimeInput.getText().toString()))
		{
			result = false;
		}
		
		return result;
	}	
	
	/**
	 * The save button starts hidden. The two numeric fields and the path label each take half the
	 * screen width, and tapping the label runs ReloadClickListener. Loading starts only after all
	 * rows exist.
	 */
	public void setupViews()
	{		
		LinearLayout content = (LinearLayout)findViewById(R.id.content);
		AppState.getInstance().applyPadding(content);
		layoutBuilder = new DeviceListManager(this);
		layoutBuilder.attachContainer(content);
				
		RelativeLayout.LayoutParams spinnerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		spinnerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);	 		
		
		RelativeLayout topLayout = (RelativeLayout)findViewById(R.id.topLayout);	    
						
		saveButton = new ImageView(this);			    		
		saveButton.setImageResource(R.drawable.save);
		saveButton.setLayoutParams(spinnerParams);
		saveButton.setOnClickListener(new SaveButtonClickListener(this));
		saveButton.setVisibility(View.GONE);
		
		topLayout.addView(saveButton, 1);		
		
		ListItemHolder holder = null;
  
		holder = layoutBuilder.addItem(new ListItemData(null, getResources().getString(R.string.recordtime)));		
		recordTimeInput = new EditText(this);
		recordTimeInput.setGravity(Gravity.LEFT);				
		recordTimeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		recordTimeInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		
		holder.layout.addView(recordTimeInput);
		recordTimeInput.getLayoutParams().width = AppState.getInstance().screenWidth / 2;
		
		holder = layoutBuilder.addItem(new ListItemData(null, getResources().getString(R.string.recordstorage)));		
		storageInput = new EditText(this);
		storageInput.setGravity(Gravity.LEFT);				
		storageInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		storageInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
				
		holder.layout.addView(storageInput);
		storageInput.getLayoutParams().width = AppState.getInstance().screenWidth / 2;		
			
		holder = layoutBuilder.addItem(new ListItemData(null, getResources().getString(R.string.recordpath)));

		pathView = new TextView(this);
		pathView.setGravity(Gravity.LEFT);
		pathView.setTextColor(Color.BLACK);
		pathView.setTextSize(AppConfig.textSize);
		
		holder.layout.addView(pathView);
		pathView.getLayoutParams().width = AppState.getInstance().screenWidth / 2;
		pathView.setOnClickListener(this.createPathClickListener());
		
		this.loadSettingsAsync();		
	}
	
	public void loadSettingsAsync()
	{
		new Thread(new LoadSettingsTask2(this)).start();			
	}
	
	/**
	 * Makes three blocking GET requests one after another, so it must be called from a worker
	 * thread. A reply that contains "fail", in any letter case, leaves that setting's fields
	 * unchanged, which means empty at first. The path is URL-decoded as UTF-8, so "%2Fmnt%2Fsd"
	 * becomes "/mnt/sd". If decoding throws, the raw trimmed text is kept.
	 */
	public void fetchServerSettings()
	{
		new HttpRequester(this.username, this.password);		
		HttpRequester client = HttpRequester.getInstance();		
		String serverResult = ""; 
		String connectUrl = "";

		connectUrl = "http://" + host + ":" + port + "/cgi-bin/getRecordingTime.cgi";
		serverResult = client.get(connectUrl).trim();		
		
		if (serverResult.toLowerCase().indexOf("fail") == -1)
		{
			serverRecordTime = serverResult.trim();
			editedRecordTime = serverRecordTime;
		}
		
		connectUrl = "http://" + host + ":" + port + "/cgi-bin/getReservedStorage.cgi";
		serverResult = client.get(connectUrl).trim();
		
		if (serverResult.toLowerCase().indexOf("fail") == -1)
		{
			serverStorage = serverResult.trim();;
			editedStorage = serverStorage;
		}
		
		connectUrl = "http://" + host + ":" + port + "/cgi-bin/getRecordingPath.cgi";
		serverResult = client.get(connectUrl).trim();
		
		if (serverResult.toLowerCase().indexOf("fail") == -1)
		{
			serverPath = serverResult.trim();
			
			try
			{
				serverPath = URLDecoder.decode(serverPath, "utf-8");
			}
			catch (Exception ex)
			{
				
			}
			
			editedPath = serverPath;
		}	
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);        
		setContentView(R.layout.main);
		
		if (savedInstanceState != null)
		{
			Log.w("save", "ok");	
		}
		else
		{
			Log.w("save", "null");
		}		
		
		// AppState is set up before setupViews, which reads its screen width.
		AppState.getInstance().init(this);	
		host = AppConfig.hostAddress;
		port = AppConfig.portNumber;
		username = AppConfig.userName;
		password = AppConfig.password;

		setupViews();
	}
	
	@Override
    protected void onDestroy() 
	{
		Log.w("onDestroy", "=====onDestroy"); 
        super.onDestroy();                
    }	
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = false;
		
	    // Only the first Back press with unsaved changes is caught: it posts message 3 and is
	    // consumed, so the activity stays open. Other keys, repeats, and Back with no changes go
	    // to the base class.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0 && !isUnchanged())
		{
			Message message = new Message();
			message.what = 3;
			handler.sendMessage(message);		
			result = true;					
		}
		else
		{
			result = super.onKeyDown(keyCode, event);			
		}
		
		return result;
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
		Log.w("onResume", "=====resume");	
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
