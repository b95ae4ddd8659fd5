/*
 * Shows a list of recordings for one device, chosen through a date spinner, and offers a dialog
 * for picking an hour and minute. onCreate copies the stored gateway address and credentials into
 * the shared HttpRequester and reads the device and file details from the launching intent. It
 * then gets the image named by the file extra, from local storage or from the gateway, and calls
 * setupListView to place the spinner and the ListView. The list is filled through DeviceAdapter3,
 * and loading for a date runs on a worker thread started by startLoading.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class PlayBackListActivity extends BaseActivity 
{
	
	HttpRequester serverClient = null;
	DatabaseManager serverConfig = null;
	/**
	 * These values are copied from AppConfig in onCreate, which also sets username and password on
	 * the shared HttpRequester.
	 */
	String host = "";
	String port = "";
	String username = "";
	String password = "";
	/**
	 * These come from the launching intent's extras. All of them stay null when their extra is
	 * absent, except type, which falls back to an empty string.
	 */
	String key = "";
	String function = "";
	String file = "";
	String type = "";
	String zid = "",alias="";
	
	/**
	 * Set either in onCreate from local storage or later by the download thread, and recycled in
	 * onDestroy.
	 */
	Bitmap image = null;
	ArrayList items = new ArrayList();	
	ListView listView = null;
	private AdapterView.OnItemClickListener itemClickListener = new RecordItemClickListener(this);
	DeviceAdapter3 adapter; 
	Handler handler = new PlayBackHandler(this);
	AlertDialog.Builder dialogBuilder = null;
	AlertDialog dialog = null;
	/**
	 * These are the upper limits for hour and minute, and createTimePicker also uses them as view
	 * IDs. With 23 and 59 the IDs are 23 to 25 and 59 to 61, so the two limits must differ by at
	 * least 3 or the IDs clash.
	 */
	int maxHour = 23;
	int maxMinute = 59;
	Handler messageHandler = new RecordItemHandler(this);
	

	private AdapterView.OnItemSelectedListener createSpinnerListener()
	{
		DateSelectListener listener = new DateSelectListener(this);
			
		return listener;
	}	
	
	/**
	 * Builds a new dialog on each call. The picker is seeded from the start of
	 * FennozoService.timerSpan, or 00:00 when that span is empty, and TimeConfirmListener2 handles
	 * the confirm button.
	 */
	final void showSettingDialog()
	{
		dialog = null;
		dialogBuilder = new AlertDialog.Builder(this);	
		int maxTimeArray[] = new int[] {maxHour,maxMinute};
	    LinearLayout layoutOpener = new LinearLayout(this);
	    int initHour = 0;
	    int initMin = 0;
	    
	    
	    if (!FennozoService.timerSpan.equals(""))
	    {
	    	// The start time is the part before "~", given as hour:minute
	    	String split[] = StringUtils.splitString(FennozoService.timerSpan, "~");
	    	
	    	// For a span starting "08:30", split[0] is "08:30", which gives hour 8 and minute 30.
	    	initHour = Integer.parseInt(StringUtils.splitString(split[0], ":")[0].trim(), 10);
	    	initMin= Integer.parseInt(StringUtils.splitString(split[0], ":")[1].trim(), 10);    	
	    }
	  
		// enabled is true here, so the hour column stays editable.
		layoutOpener.addView( createTimePicker(true, maxTimeArray, initHour, initMin) );
	    dialogBuilder.setView(layoutOpener);	     		 
		dialogBuilder.setPositiveButton(R.string.confirm, new TimeConfirmListener2(this));		 
		dialogBuilder.setNegativeButton(R.string.cancel, new EmptyClickListener(this));		
		dialogBuilder.setTitle(R.string.setting);
		
		dialog = dialogBuilder.create();
		dialog.show();
	}	
	
	/**
	 * Returns four stacked rows: titles, "+" buttons, number fields and "-" buttons. Column 0 is
	 * hours and column 1 is minutes. When enabled is false, only the hour column's field and
	 * buttons are disabled. Each column takes its view IDs from its maximum: the field gets the
	 * maximum, "+" gets maximum + 1 and "-" gets maximum + 2.
	 */
	public LinearLayout createTimePicker(boolean enabled, int[] maxTimeArray, int initHour, int initMin)
	{
		int i = 0;
		
		LinearLayout.LayoutParams buttonLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		
		buttonLp.weight = 1;	
		LinearLayout layoutResult = new LinearLayout(this);
		layoutResult.setOrientation(LinearLayout.VERTICAL);
	    LinearLayout layout = new LinearLayout(this);
	    
	    // The title row always has two cells while the other rows take their count from
	    // maxTimeArray, so the columns line up only when that array has two entries.
	    String[] title = new String[] {getResources().getString(R.string.hourstr), getResources().getString(R.string.minstr)};
	    
	    for (i=0; i< title.length;i++)
	    {	    	
	    	TextView textView = new TextView(this);
	    	textView.setTextColor(Color.BLACK);
	    	textView.setGravity(Gravity.CENTER);
	    	LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    	layoutParams.weight = 1;
	    	textView.setLayoutParams(layoutParams);
	    	textView.setTextSize(20.0F * AppState.getInstance().textScale);
	    	textView.setTextColor(Color.WHITE);
	    	textView.setText(title[i]);
	    	
	    	layout.addView(textView);
	    }
	    
	    layoutResult.addView(layout);		    	    
	    // The padding is 20 units times the display scale, truncated to whole pixels; a scale of
	    // 1.5 gives 30.
	    int padding = (int)(20.0F * AppState.getInstance().scale);
		layout = new LinearLayout(this);
		
		
	    for (i=0; i< maxTimeArray.length;i++)
	    {	    	
	    	Button button = new Button(this);			    
			LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			buttonParams.weight = 1;
			button.setLayoutParams(buttonParams); 
			button.setTextSize(20.0F * AppState.getInstance().textScale);	
			button.setPadding(padding, padding, padding, padding);
			button.setText("+");
			button.setId(maxTimeArray[i] + 1);
			// The listener receives the column index, 0 for hours and 1 for minutes, not the view
			// itself.
			button.setOnClickListener(new TimeIncrementListener2(this, i));
			
			if (!enabled)
			{
				if (i == 0)
				{
					button.setEnabled(false);				
				}
			}
			
			layout.addView(button);	    	
	    }
	    
	    layoutResult.addView(layout);
	    
		layout = new LinearLayout(this);

	    for (i=0; i< maxTimeArray.length;i++)
	    {	    	
	    	EditText editText = new EditText(this);			    
			LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);			
			textParams.weight = 1;
			editText.setLayoutParams(textParams);
			editText.setInputType(InputType.TYPE_CLASS_NUMBER);
			editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
			editText.setTextSize(20.0F * AppState.getInstance().textScale);
			editText.setPadding(padding, padding, padding, padding);			
			// Column 0 gets the start hour and column 1 the start minute, each passed through
			// padLeft with width 2 and "0".
			editText.setText(StringUtils.padLeft(i == 0 ? String.valueOf(initHour) : String.valueOf(initMin), 2, "0"));
			editText.setId(maxTimeArray[i]);
			
			if (!enabled)
			{
				if (i == 0)
				{
					editText.setEnabled(false);				
				}
			}
			
			layout.addView(editText);	    	
	    }
	    
	    layoutResult.addView(layout);				
		layout = new LinearLayout(this);

	    for (i=0; i< maxTimeArray.length;i++)
	    {	    	
	    	Button button = new Button(this);			    
			LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			buttonParams.weight = 1;
			button.setLayoutParams(buttonParams);
			button.setTextSize(20.0F * AppState.getInstance().textScale);	
			button.setPadding(padding, padding, padding, padding);			
			button.setText("-");
			button.setId(maxTimeArray[i] + 2);
			button.setOnClickListener(new TimeDecrementListener2(this, i));
			
			if (!enabled)
			{
				if (i == 0)
				{
					button.setEnabled(false);				
				}
			}			
			
			layout.addView(button);	    	
	    }
	    
	    layoutResult.addView(layout);			    
	    return layoutResult;		
	}	
	
	/**
	 * Adds the date spinner to the top bar and a new ListView to the content area, so it must run
	 * after setContentView. The time zone comes from StringUtils' statusText; when that is empty,
	 * the today label gets an empty date argument.
	 */
	public void setupListView()
	{
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
		String today = "";
		String cameraTimeZone = "";

		if (StringUtils.getInstance().statusText.equals(""))
		{
			cameraTimeZone = "";
		}
		else
		{
			cameraTimeZone = StringUtils.getInstance().statusText;
			dateFormat.setTimeZone(TimeZone.getTimeZone(cameraTimeZone));
			// The formatted date is wrapped in one space on each side before it goes into the
			// today string.
			today = " " + dateFormat.format(new Date()) + " ";
		}		
		
		String spinnerString = getResources().getString(R.string.today, today);
		// Both labels are joined with "|" and split again for the adapter, so position 0 is today
		// and position 1 is all. A "|" inside either label would add extra items.
		spinnerString += "|" + getResources().getString(R.string.all);
		RelativeLayout topLayout = (RelativeLayout)findViewById(R.id.topLayout);
		
		int padding = (int)(5.0F * AppState.getInstance().scale);
		RelativeLayout.LayoutParams spinnerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		spinnerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);	 
		spinnerParams.setMargins(padding, padding, padding, padding);
				
		Spinner spinner = new Spinner(this);
		ArrayAdapter dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_style, StringUtils.splitString(spinnerString, "|"));
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(dataAdapter);
		spinner.setLayoutParams(spinnerParams);
		spinner.setOnItemSelectedListener(this.createSpinnerListener());
		
		// Index 1 places the spinner after the top bar's first child.
		topLayout.addView(spinner,1);		
		// The height is set after adding so that it overrides the WRAP_CONTENT height from
		// spinnerParams; it is 60 units times the scale.
		spinner.getLayoutParams().height = (int)(60 * AppState.getInstance().scale);
				
		LinearLayout content = (LinearLayout)findViewById(R.id.content);		
		
		listView = new ListView(this);
		// A cache color hint of 0 keeps the list from drawing a solid background while scrolling.
		listView.setCacheColorHint(0);
		content.addView(listView, 0);
		listView.setOnItemClickListener(itemClickListener);
		adapter = new DeviceAdapter3(this);
		listView.setAdapter(adapter);
		AppState.getInstance().applyPadding(listView);
		
		dateFormat = new SimpleDateFormat("yyyyMMdd");
		String date;
		
		if (StringUtils.getInstance().statusText.equals(""))
		{
			date = "";
		}
		else
		{
			dateFormat.setTimeZone(TimeZone.getTimeZone(cameraTimeZone));			
			date = dateFormat.format(new Date());		
		}			
	}	
		
	/**
	 * Each call starts another RecordListLoader thread for the given date, so calls made close
	 * together can run at the same time.
	 */
	public void startLoading(String date)
	{
		new Thread(new RecordListLoader(this, date)).start();			
	}					

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);			
		// Keeps the screen on while this activity is shown.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);        
		setContentView(R.layout.main);
		
		host = AppConfig.hostAddress;
		port = AppConfig.portNumber;
		username = AppConfig.userName;
		password = AppConfig.password;
		serverClient = HttpRequester.getInstance();
		serverClient.user = this.username;
		serverClient.pwd = this.password;
		
		// getExtras is used without a null check, so the activity must be started with extras.
		Bundle b = this.getIntent().getExtras();
		
		zid = b.getString("zid");
		alias=b.getString("alias");
		key = b.getString("key");
		function = b.getString("function");
		file = b.getString("file");
		type = b.getString("type") != null ? b.getString("type") : "";
		
		if (savedInstanceState != null)
		{
			Log.w("save", "ok");	
		}
		else
		{
			Log.w("save", "null");
		}
		
		// The local copy is tried first. Only when it cannot be loaded is the image fetched from
		// getByte.cgi with the stored credentials, on its own thread so that the screen does not
		// wait for the gateway.
		image = StringUtils.loadLocalBitmap("/fennozo/" + file);		
		
		Log.w("filename", "/fennozo/" + file);
		
		// The download assigns image from its own thread and nothing waits for it, so
		// setupListView runs at once and image may still be null afterwards.
		if (image == null)
		{
			new Thread(new Runnable() {
				public void run() {
					image = StringUtils.loadUrlImage("http://" + host + ":" + port + "/cgi-bin/getByte.cgi?img=" + file, file, username, password);
				}
			}).start();
		}
		
		// AppState is initialised before setupListView, which reads its scale factors.
		AppState.getInstance().init(this);
		setupListView();
	}
	
	
	@Override
    protected void onDestroy() 
	{
        
		// The bitmap is recycled only when it exists and has not been recycled yet; System.gc then
		// asks the runtime to reclaim memory.
		if (image != null)
		{ 
			if (!image.isRecycled())
			{
				image.recycle();
		        System.gc();				
			}
		}

		Log.w("onDestroy", "=====onDestroy");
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
		Log.w("onResume", "=====resume");	
		// Registers this activity as the current one with StringUtils and AppState before the base
		// class resumes.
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
