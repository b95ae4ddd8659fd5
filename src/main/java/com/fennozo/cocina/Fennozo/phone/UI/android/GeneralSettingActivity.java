/*
 * Builds a settings screen for a remote device and reads its settings from the device's CGI
 * endpoints over HTTP. onCreate initializes the shared AppState and prepares the time-range and
 * name texts. initViews then fills the content area with rows for arm delay, time zone, time
 * range, name and service port, and starts LoadSettingsTask on a new thread. loadArmDelay and
 * loadTimeZones issue GETs built from AppConfig's host and port, and keep the replies in fields
 * and in StringUtils' shared instance. fetchSettingsAsync posts a message to uiHandler and starts
 * SaveSettingsTask on its own thread.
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
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

public class GeneralSettingActivity extends BaseActivity  {
	/**
	 * Arm delay in seconds; it stays at 30 until loadArmDelay reads a reply that does not contain
	 * "fail".
	 */
	int armDelaySeconds=30;
	/**
	 * View ids given to the time-range and name text views that initViews creates.
	 */
	int timeRangeId=500;
	int voiceNameId=501;
	int maxHour=23;
	int maxMinute=59;
	int requestCodeA=123;
	int requestCodeB=159;
	int delayMessageId=600;
	/**
	 * Row kinds in display order for the two text rows in initViews: index 0 is the time range and
	 * index 1 is the name. It is built from the two fields above, which Java initializes first
	 * because they are declared earlier, so it holds 500 and 501.
	 */
	int[] settingIds={timeRangeId,voiceNameId};
	/**
	 * onCreate fills these from FennozoService.timerSpan and from the device address or localized
	 * title; initViews shows voiceNameText.
	 */
	String timeRangeText="";
	String voiceNameText="";
	AlertDialog.Builder alertBuilder=null;
	AlertDialog dialog=null;
	DeviceListManager settingsPanel=null;
	EditText armDelayEdit=null;
	EditText servicePortEdit=null;
	ImageView saveImage=null;
	Spinner timeZoneSpinner=null;
	/**
	 * Set by loadTimeZones; the list stays an empty array until a list reply without "fail"
	 * arrives.
	 */
	String timeZone="";
	String[] timeZoneList=new String[]{};
	
	/**
	 * Each call returns a new listener bound to this activity; initViews attaches it to the name
	 * row.
	 */
	private View.OnClickListener newVoiceNameClickListener() {
		return new NameEditListener(this);
	}

	private View.OnClickListener newTimeRangeClickListener() {
		return new TimeRangeEditListener(this);
	}

	// Builds an hour/minute picker: labels, "+" buttons, number fields and "-" buttons
	public LinearLayout createTimeRow(boolean editEnabled, int[] ids, int curHour, int curMinute) {

		// Returns four stacked rows: labels, "+" buttons, number fields and "-" buttons, with one
		// column per entry in ids. Column i uses ids[i] for the field, ids[i]+1 for "+" and
		// ids[i]+2 for "-", so entries must differ by at least 3 to keep view ids unique. For ids
		// {10,20} the views get 10, 11, 12 and 20, 21, 22.
		LinearLayout.LayoutParams fillParentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		fillParentParams.weight = 1;

		LinearLayout res = new LinearLayout(this);
		res.setOrientation(LinearLayout.VERTICAL);

		LinearLayout lyWeek = new LinearLayout(this);
		// The label row always has two cells, hour then minute, taken from string resources
		// whatever the length of ids.
		String[] weeks = new String[] { getResources().getString(R.string.hourstr),
				getResources().getString(R.string.minstr) };
		for (int w = 0; w < weeks.length; w++) {
			TextView t = new TextView(this);
			t.setTextColor(Color.BLACK);
			t.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams timeWeight = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			timeWeight.weight = 1;
			t.setLayoutParams(timeWeight);
			t.setTextSize(20 * AppState.getInstance().textScale);
			t.setTextColor(Color.WHITE);
			t.setText(weeks[w]);
			lyWeek.addView(t);
		}
		res.addView(lyWeek);

		LinearLayout btnAdd = new LinearLayout(this);
		// Padding is 20 times AppState's scale and is shared by every button and field below.
		int spacing = (int) (20 * AppState.getInstance().scale);
		for (int i = 0; i < ids.length; i++) {
			Button btn = new Button(this);
			LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			btnParams.weight = 1;
			btn.setLayoutParams(btnParams);
			btn.setTextSize(20 * AppState.getInstance().textScale);
			btn.setPadding(spacing, spacing, spacing, spacing);
			btn.setText("+");
			btn.setId(ids[i] + 1);
			// The listener gets the column index i, not a view id.
			btn.setOnClickListener(new TimeIncrementListener(this, i));

			// When editEnabled is false, only column 0 is disabled in each of the three rows; the
			// other columns stay usable.
			if(!editEnabled && i==0)
				btn.setEnabled(false);
			btnAdd.addView(btn);
		}
		res.addView(btnAdd);

		LinearLayout timeEdt = new LinearLayout(this);
		for (int i = 0; i < ids.length; i++) {
			EditText edt = new EditText(this);
			LinearLayout.LayoutParams edtParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			edtParams.weight = 1;
			edt.setLayoutParams(edtParams);
			edt.setInputType(InputType.TYPE_CLASS_NUMBER);
			edt.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
			edt.setTextSize(20 * AppState.getInstance().textScale);
			edt.setPadding(spacing, spacing, spacing, spacing);
			// Column 0 shows curHour and every other column shows curMinute, passed to padLeft
			// with width 2 and "0".
			edt.setText(StringUtils.padLeft((i == 0 ? "" + curHour : "" + curMinute), 2, "0"));
			edt.setId(ids[i]);
			if(!editEnabled && i==0)
				edt.setEnabled(false);

			timeEdt.addView(edt);
		}
		res.addView(timeEdt);

		LinearLayout lyBtnSub = new LinearLayout(this);
		for (int i = 0; i < ids.length; i++) {
			Button btn = new Button(this);
			LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			btnParams.weight = 1;
			btn.setLayoutParams(btnParams);
			btn.setTextSize(20 * AppState.getInstance().textScale);
			btn.setPadding(spacing, spacing, spacing, spacing);
			btn.setText("-");
			btn.setId(ids[i] + 2);
			btn.setOnClickListener(new TimeDecrementListener(this, i));

			if(!editEnabled && i==0)
				btn.setEnabled(false);
			lyBtnSub.addView(btn);
		}
		res.addView(lyBtnSub);

		return res;
	}

	public void initViews() {
		// Without the content layout nothing is built, and the view fields stay null.
		LinearLayout mainlayout = (LinearLayout) findViewById(R.id.content);
		if (mainlayout == null) {
			return;
		}
		AppState.getInstance().applyPadding(mainlayout);
		settingsPanel=new DeviceListManager(this);
		settingsPanel.attachContainer(mainlayout);
		
		RelativeLayout.LayoutParams toolbarParam=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		// -1 is RelativeLayout.TRUE, which pins the save icon to the right edge.
		toolbarParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);

		RelativeLayout main=((RelativeLayout) findViewById(R.id.topLayout));
		if(main!=null)
		{
			saveImage=new ImageView(this);
			saveImage.setImageResource(R.drawable.save);
			saveImage.setLayoutParams(toolbarParam);
			saveImage.setOnClickListener(new ApplyClickListener2(this));
			// The save icon starts hidden and is inserted at index 1 of the top bar; taps go to
			// ApplyClickListener2.
			saveImage.setVisibility(View.GONE);
			main.addView(saveImage, 1);
		}
		
		ListItemHolder ifh=settingsPanel.addItem(new ListItemData(null,getResources()
				.getString(R.string.armdelaytimestr)));
		
		armDelayEdit=new EditText(this);
		armDelayEdit.setGravity(Gravity.LEFT);
		armDelayEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		armDelayEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);	
		ifh.layout.addView(armDelayEdit);
		int width=AppState.getInstance().screenWidth/2;
		// Width is set only after addView, because the field has layout params only once it is in
		// its parent. It becomes half the screen width.
		armDelayEdit.getLayoutParams().width=width;

		ListItemHolder ifh1=settingsPanel.addItem(new ListItemData(null,getResources()
				.getString(R.string.timezonestr)));
		timeZoneSpinner=new Spinner(this);
		ifh1.layout.addView(timeZoneSpinner);

		String[] items=new String[]{getResources().getString(R.string.voiceinterval),getResources().getString(R.string.voicename)};
			
		for(int i=0;i<items.length;i++)
		{
			ListItemHolder ifh2=settingsPanel.addItem(new ListItemData(null,items[i]));
						
			// settingIds decides which view each row gets; the length check stops extra item
			// strings from indexing past it.
			if(ifh2!=null && settingIds.length>i){
				if(settingIds[i]==timeRangeId)
				{
					TextView txtVoiceInterval=new TextView(this);
					// An empty span is replaced by the full-day default and written back to the
					// static FennozoService.timerSpan, so other readers of that field see it too.
					if(FennozoService.timerSpan.equals(""))
						FennozoService.timerSpan="00:00 ~ 23:59";
					txtVoiceInterval.setText(FennozoService.timerSpan);
					txtVoiceInterval.setTextSize(30*AppState.getInstance().textScale);
					txtVoiceInterval.setId(timeRangeId);
					txtVoiceInterval.setTextColor(Color.BLACK);
					ifh2.layout.addView(txtVoiceInterval);
					// The listener is set on the whole row view, so a tap anywhere on the row
					// opens the editor.
					ifh2.view.setOnClickListener(newTimeRangeClickListener());
				}
				else
				{
					TextView txtVoiceName=new TextView(this);
					txtVoiceName.setText(this.voiceNameText);
					txtVoiceName.setTextSize(30*AppState.getInstance().textScale);
					txtVoiceName.setId(this.voiceNameId);
					txtVoiceName.setTextColor(Color.BLACK);
					ifh2.layout.addView(txtVoiceName);
					ifh2.view.setOnClickListener(newVoiceNameClickListener());
				}
			}
		}
			
		ListItemHolder ifh2=settingsPanel.addItem(new ListItemData(null,getResources().getString(R.string.serviceportstr)));
		if(ifh2!=null){
			servicePortEdit=new EditText(this);
			servicePortEdit.setGravity(Gravity.LEFT);
			servicePortEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
			servicePortEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);	
			// Shows the configured port; the same AppConfig.portNumber goes into every request URL
			// below.
			servicePortEdit.setText(AppConfig.portNumber);
			ifh2.layout.addView(servicePortEdit);
			width=AppState.getInstance().screenWidth/2;
			servicePortEdit.getLayoutParams().width=width;
			
			// Loading starts only when the port row was created, and LoadSettingsTask runs on a
			// new thread rather than the UI thread.
			fetchRemoteSettings();
		}

	}

	public void fetchSettingsAsync() {

		// The message with what = -1 is queued on uiHandler before the SaveSettingsTask thread
		// starts.
		Message msg = new Message();
		msg.what = -1;
		uiHandler.sendMessage(msg);

		Thread t = new Thread(new SaveSettingsTask(GeneralSettingActivity.this));
		t.start();
	}
	
	public void fetchRemoteSettings()
	{
		Thread t = new Thread(new LoadSettingsTask(GeneralSettingActivity.this));
		t.start();
	}
	
	public void loadArmDelay()
	{
		HttpRequester m_client = new HttpRequester(AppConfig.userName, AppConfig.password);
		m_client = m_client.getInstance();
		String url = "http://" + AppConfig.hostAddress + ":" + AppConfig.portNumber
				+ "/cgi-bin/getArmDelayTime.cgi";
		// The reply is trimmed first. A reply containing "fail" in any letter case returns early
		// and leaves armDelaySeconds unchanged. Otherwise it is parsed as an integer, so " 45\n"
		// becomes 45, and a non-numeric reply throws NumberFormatException.
		String ret = m_client.get(url).trim();
		if (ret.toLowerCase().indexOf("fail") > -1) {
			return;
		}		
		
		armDelaySeconds=Integer.parseInt(ret);	
		// The delay is copied into the shared StringUtils instance for use outside this activity.
		StringUtils.getInstance().timeoutSeconds=(armDelaySeconds);
	}
	
	public void loadTimeZones()
	{
		HttpRequester m_client = new HttpRequester(AppConfig.userName, AppConfig.password);
		m_client = m_client.getInstance();
		
		String url = "http://" + AppConfig.hostAddress + ":" + AppConfig.portNumber
				+ "/cgi-bin/getTimeZone.cgi";
		// The two requests are independent: a failed current-zone reply does not stop the list
		// request, and each failure keeps that field's previous value.
		String ret = m_client.get(url).trim();
		if (ret.toLowerCase().indexOf("fail") == -1)
		{
			timeZone=ret;
			// The current zone is also stored as StringUtils' statusText.
			StringUtils.getInstance().statusText=timeZone;
		}
		
		url = "http://" + AppConfig.hostAddress + ":" + AppConfig.portNumber
				+ "/cgi-bin/getAllTimeZone.cgi";
		ret = m_client.get(url).trim();
		if (ret.toLowerCase().indexOf("fail") == -1) {
			// splitString is given "\n" as the separator for the list reply.
			timeZoneList=StringUtils.splitString(ret, "\n");
		}

	}
	
	

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Keeps the screen on and shows the wallpaper behind this window.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
			WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
		setContentView(R.layout.main);
		if (savedInstanceState != null) {
			Log.w("save", "ok");
		} else {
			Log.w("save", "null");
		}
		
		// AppState must be initialized before initViews, which reads its scale, textScale and
		// screenWidth.
		AppState.getInstance().init(this);
	    this.timeRangeText=FennozoService.timerSpan;
	    String userAddress="";
		
	    // The name row shows the device address, or the localized title when no address is set.
	    // This value must be ready before initViews reads voiceNameText.
	    if(AppConfig.deviceAddress.equals(""))
	    		userAddress=AppConfig.getLocalizedTitle();
	    else{
	    	userAddress=AppConfig.deviceAddress;
	    }
	    
	    this.voiceNameText=userAddress;
		initViews();
	}

	@Override
	protected void onDestroy() {
		Log.w("onDestroy", "=====onDestroy");
		super.onDestroy();
	}
	@Override
	protected void onRestart() {
		Log.w("onRestart", "=====restart");
		super.onRestart();
	}

	@Override
	protected void onPause() {
		Log.w("onPause", "=====pause");
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		Log.w("onResume", "=====resume");
		// Registers this activity with the StringUtils and AppState singletons each time it
		// returns to the foreground, before super.onResume runs.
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
	
	 /**
	  * Created in an instance initializer, which runs during construction, so the handler exists
	  * before onCreate and before fetchSettingsAsync posts to it.
	  */
	 Handler uiHandler;
	{
		 uiHandler=new SettingsHandler(this);			
	}
	
}
