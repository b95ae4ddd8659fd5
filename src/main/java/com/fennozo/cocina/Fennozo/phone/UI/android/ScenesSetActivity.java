/*
 * Builds the scene-editing screen: a name field on top, a list a quarter of the screen wide on the
 * left and a scrollable panel of device rows on the right. onCreate reads the "key" extra,
 * initialises AppState and calls initViews, which parses the port layout XML into portNames before
 * it builds the views and starts LoadScenesThread on a background thread. Rows come in through
 * postDeviceUpdate, which queues messages on uiHandler, and addDeviceRow picks one control per
 * device kind and seeds device.value with a starting value. portNames must be filled before an
 * AV-control row is built, because that row indexes it with numbers read from sceneText.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ScenesSetActivity extends BaseActivity {
	
	/**
	 * Shared HttpRequester singleton; onCreate copies the user name and password from AppConfig
	 * into it.
	 */
	HttpRequester appConfig = null;
	
	/**
	 * Set from the intent's "key" extra, or empty when that extra is missing.
	 */
	String sceneKey = "";
	LinearLayout leftPanel = null;
	LinearLayout deviceListPanel = null; 
	
	int requestCodeA = 23;
	int requestCodeB = 59;
	int requestCodeC = 100;
	int requestCodeD = 101;
	int requestCodeE = 102;
	
	int requestCodeF = 107;
	int requestCodeG = 108;
	
	ListView sceneListView;
	DeviceAdapter3 sceneListAdapter;
	
	AlertDialog confirmDialog = null;
	EditText sceneNameInput = null;
	
	/**
	 * filterDevices walks this map's values, so its result follows HashMap iteration order, not
	 * the order devices were added.
	 */
	HashMap<String, DeviceInfo> devicesById = new HashMap<String, DeviceInfo>();
	/**
	 * Scene text that addDeviceRow scans line by line for a line starting with "ZID=<id>\r" to
	 * build an AV device's port choices.
	 */
	String sceneText = "";
	AlertDialog alertDialog = null;
	
	ArrayList sceneItems = new ArrayList();
	ArrayList deviceItems = new ArrayList();
	
	/**
	 * Queues two messages in order. Message 4 adds the device's row to the panel, then 5 takes it
	 * out of the list at position extraVal.
	 */
	final void postDeviceUpdate(DeviceInfo device,int extraVal){
		Message m1 = new Message();
		m1.what = 4;
		m1.obj = device;
		uiHandler.sendMessage(m1);
		
		m1 = new Message();
		m1.what = 5;
		// The int is autoboxed to an Integer in obj. It is sent on the same handler after m1, so
		// the row is added before the list entry is removed.
		m1.obj = extraVal;
		uiHandler.sendMessage(m1);
		
	}
	
	/**
	 * One entry per top-level element of the layout XML, in document order, taken from its "type"
	 * attribute. An index read from sceneText that is past its length throws.
	 */
	String[] portNames;
	
	Handler uiHandler = new ScenesUiHandler(this);
	
	/**
	 * "device" keeps switches, dimmers, thermostats, AV controllers and any product containing
	 * "software". "ipcam" keeps ipcam classes. Any other type gives an empty list. Matching is a
	 * case-insensitive substring test, so cmdClass, kind and category must not be null.
	 */
	public ArrayList filterDevices(String type){
		ArrayList rz = new ArrayList();
		
		for(Iterator it = devicesById.values().iterator();it.hasNext();){
			DeviceInfo temp = (DeviceInfo)it.next();
			
			// A null type throws here, so callers must pass "device" or "ipcam".
			if(type.equals("device")){
				if(temp.cmdClass.toLowerCase().indexOf("command_class_switch_binary") != -1 || 
						temp.cmdClass.toLowerCase().indexOf("command_class_switch_multilevel") != -1 || 
						temp.cmdClass.toLowerCase().indexOf("command_class_thermostat") != -1 ||
						temp.cmdClass.toLowerCase().indexOf("command_class_simple_av_control") != -1 ||
						
						temp.kind.toLowerCase().indexOf("switch_multilevel") != -1 ||
						temp.kind.toLowerCase().indexOf("switch_binary") != -1
						
						|| temp.category.toLowerCase().indexOf("software") != -1
						){
					rz.add(temp);
				}
			}else if(type.equals("ipcam")){
				if(temp.cmdClass.toLowerCase().indexOf("ipcam") != -1){
					rz.add(temp);
				}
			}
			
		}
		
		
		return rz;
	}
	
	public void initViews(){
		// The loading indicator is shown before the XML parse, which runs on the UI thread.
		AppState.getInstance().showLoading();
		
		// Runs first so portNames is ready before startLoading can lead to addDeviceRow.
		parseLayoutXml();
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT 
				);
		// -1 is RelativeLayout.TRUE, which pins the save icon to the right edge.
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
		RelativeLayout topLayout = (RelativeLayout)findViewById(R.id.topLayout);
		if(topLayout != null){
			
			ImageView refresh = new ImageView(ScenesSetActivity.this);
			refresh.setImageResource(R.drawable.save);
			refresh.setLayoutParams(lp);
			refresh.setOnClickListener(new SaveClickListener2(this));
			
			// Index 1 puts the icon after the bar's first child. Without topLayout the screen has
			// no save icon.
			topLayout.addView(refresh, 1);
			
		}
		
		
		LinearLayout.LayoutParams sp = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.FILL_PARENT);
		
		LinearLayout content = (LinearLayout)findViewById(R.id.content);
		
		// startLoading is only reached inside this block, so a layout without R.id.content shows
		// nothing and loads nothing.
		if(content != null){
			AppState.getInstance().applyPadding(content);
			
			TextView sceneName = new TextView(this);
			sceneName.setTextSize(20f * AppState.getInstance().textScale);
			sceneName.setTextColor(Color.BLACK);
			sceneName.setText(R.string.scenename);
			content.addView(sceneName);
			
			// Scaled to the display; for example, a scale of 1.5 gives 15 px of padding.
			int padding = (int) (10f * AppState.getInstance().scale);	
			sceneNameInput = new EditText(ScenesSetActivity.this);
			// 0x10000000 is EditorInfo.IME_FLAG_NO_EXTRACT_UI, which keeps the keyboard from
			// opening a full-screen edit box in landscape.
			sceneNameInput.setImeOptions(0x10000000);
			sceneNameInput.setPadding(padding, 0, padding, 0);
			int margin = (int) (30f * AppState.getInstance().scale);	
			LinearLayout.LayoutParams ppp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT 
					);	
			ppp.setMargins(margin, 0, margin, 0);
			sceneNameInput.setLayoutParams(ppp);
			
			content.addView(sceneNameInput);
			
			
			LinearLayout horizontalLayout = new LinearLayout(ScenesSetActivity.this);
			horizontalLayout.setLayoutParams(sp);
			content.addView(horizontalLayout);
			
			// sceneLayout
			LinearLayout sceneLayout = new LinearLayout(ScenesSetActivity.this);
			sceneLayout.setOrientation(LinearLayout.VERTICAL);
			horizontalLayout.addView(sceneLayout);
			
			// The layout params exist because addView gave the child default ones. On a 1080 px
			// wide screen the list column is 270 px.
			sceneLayout.getLayoutParams().width = AppState.getInstance().screenWidth / 4;
			
			
			sceneListView = new ListView(ScenesSetActivity.this);
			sceneLayout.addView(sceneListView);
			
			// leftPanel
			leftPanel = new LinearLayout(ScenesSetActivity.this);
			// FILL_PARENT lets the device panel take the width left over after the list column.
			leftPanel.setLayoutParams(sp);
			
			// deviceListPanel
			deviceListPanel = new LinearLayout(ScenesSetActivity.this);
			deviceListPanel.setOrientation(LinearLayout.VERTICAL);
			
			ScrollView tempScrollView = new ScrollView(ScenesSetActivity.this);
			tempScrollView.addView(deviceListPanel);
			leftPanel.addView(tempScrollView);
			
			// 把leftPanel加入到混合布局中
			horizontalLayout.addView(leftPanel);
			
			
			startLoading();
		}
	
	}

	public void addDeviceRow(DeviceInfo device){
		RelativeLayout wrap = new RelativeLayout(this);
		
		TextView t = new TextView(this);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT 
				);
		lp.addRule(RelativeLayout.CENTER_VERTICAL,-1);
		t.setLayoutParams(lp);
		t.setTextColor(Color.BLACK);
		t.setText(device.alias);
		t.setTextSize(20f * AppState.getInstance().textScale);
		wrap.addView(t);
		
		RelativeLayout.LayoutParams lpi = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT 
				);
		lpi.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
		
		LinearLayout buttonWrap = new LinearLayout(this);
		buttonWrap.setGravity(Gravity.CENTER);
		buttonWrap.setLayoutParams(lpi);
		
		
		// Branches are tested in order, so a "software" device gets a spinner even if its kind is
		// a switch. A class that matches both simple_av and thermostat takes the AV branch.
		if(device.category.toLowerCase().indexOf("software") != -1 ){
			
			if(device.function.trim().equals("") && !device.cmdClass.trim().equals("")){
				device.function = device.cmdClass;
			}
			
			// Drops the last character and then splits on ";". For example, "on(1);off(0);" gives
			// the entries "on(1)" and "off(0)", shown as "on" and "off". An empty function makes
			// substring throw.
			String[] temp = StringUtils.splitString(device.function.substring(0,device.function.length()-1), ";");
			
			String[] spinnerStrings = new String[temp.length];
			
			for(int i = 0;i<temp.length;i++){
				spinnerStrings[i] = StringUtils.splitString(temp[i], "(")[0];
			}
			
			Spinner sp = new Spinner(this);
			
			ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, spinnerStrings);
			
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp.setAdapter(adapter);
			
			buttonWrap.addView(sp);
			
			LinearLayout saveLayout = new LinearLayout(this);
			saveLayout.setOrientation(LinearLayout.VERTICAL);
			
			// The listener gets the full entries, with their parenthesised parts, plus saveLayout,
			// which sits at index 1 beside the spinner.
			sp.setOnItemSelectedListener(new SpinnerSelectListener(this,saveLayout,device,temp));
			
			buttonWrap.addView(saveLayout,1);
			
		}else if(device.kind.toLowerCase().equals("switch_binary")){
			ImageView img = new ImageView(this);
			img.setImageResource(R.drawable.item_on);
			buttonWrap.addView(img);
			
			// Starts as "on". The index is appended only when mid is non-empty; for example, with
			// mid "3" and index 2 the value is "1**2", and with an empty mid it is just "1**".
			device.value = "1**" + (device.mid.equals("") ? "" : device.index);
			
			img.setOnClickListener(new SwitchClickListener(this,device));
			
		}else if(device.kind.toLowerCase().equals("switch_multilevel")){
			try{
				View progress = LayoutInflater.from(ScenesSetActivity.this).inflate(R.layout.seekbar, null);
				SeekBar bar = (SeekBar)progress.findViewById(R.id.seekbar);
				// Gives ten positions, 0 to 9.
				bar.setMax(9);
				
				bar.setOnSeekBarChangeListener(new LevelChangeListener(this,device));
				
				buttonWrap.addView(bar);
				
				// Width and height are raw pixels and are not scaled to the display.
				bar.getLayoutParams().width = 200;
				float density = this.getResources().getDisplayMetrics().density;
				bar.getLayoutParams().height = 30;
				
				// The starting level is "0**" until the listener changes it.
				device.value = "0**";
				
			}catch(Exception e){
				Log.w("ui update", e.toString());
			}
		}else if(device.cmdClass.toLowerCase().indexOf("command_class_simple_av") > -1){
			// the last line starting with this device's ZID holds its port settings
			String tempResult = "";
			String[] lines = StringUtils.splitString(sceneText,"\n");
			for(int i = 0;i<lines.length;i++){
				// indexOf(...) == 0 means the line starts with this prefix; the trailing "\r"
				// keeps ZID=1 from matching ZID=12.
				if(lines[i].indexOf("ZID="+device.id+"\r") == 0){
					tempResult = lines[i]; 
				}
			}
			
			String[] values = null;
			
			if(!tempResult.equals("")){
				// Takes the text after the first "\r", then the part after its first "=", and
				// splits it on "-". For example, "ZID=7\rX=1,0-,-Temp,0,3" gives "1,0", "," and
				// "Temp,0,3".
				values = StringUtils.splitString(StringUtils.splitString(StringUtils.splitString(tempResult,"\r")[1],"=")[1],"-");
				
			}
			
			ArrayList values2 = new ArrayList();
			
			// With no matching line, values stays null and the AV row gets no spinner.
			if(values != null){
				for(int i = 0;i<values.length;i++){
					if(!values[i].equals(",")){
						
						if(!values[i].equals("")){
							String temp = "";
							
							// A two-field entry is kept when its first field is non-empty, and a
							// longer one when its second field is. One-field entries are dropped.
							if(StringUtils.splitString(values[i], ",").length == 2){
								temp = StringUtils.splitString(values[i], ",")[0];
							}else if(StringUtils.splitString(values[i], ",").length > 2){
								temp = StringUtils.splitString(values[i], ",")[1];
							}
							
							if(!temp.equals("")){
								// Prefixes the 1-based position in values, counting skipped
								// entries. The example above gives "1,1,0" and "3,Temp,0,3".
								values2.add((i+1) + "," + values[i]);
							}
							
							
						}
						
					}
					
								
				}
				
				String[] vn = new String[values2.size()];
				
				for(int i = 0;i<values2.size();i++){
					
					int areai = -1;
					int value = -1;
					
					String sensor = "";
					
					// Each kept entry's field count decides its format. Three fields means
					// mode entries. Otherwise field 1 is the sensor name, field 2 indexes
					// portNames, and field 3 is shown 1-based, e.g. "2,Temp,0,3" shows Temp with
					// portNames[0] and port 4.
					if(StringUtils.splitString((String)values2.get(i), ",").length == 3){
						
						if(!StringUtils.splitString((String)values2.get(i), ",")[1].trim().equals("")){
							areai = Integer.parseInt(StringUtils.splitString((String)values2.get(i), ",")[1]);	
						}
						
						if(!StringUtils.splitString((String)values2.get(i), ",")[0].trim().equals("")){
							Integer.parseInt(StringUtils.splitString((String)values2.get(i), ",")[0]);
						}
						
						if(!StringUtils.splitString((String)values2.get(i), ",")[2].trim().equals("")){
							value = Integer.parseInt(StringUtils.splitString((String)values2.get(i), ",")[2]);
						}
						
						sensor = getResources().getString(R.string.modestr);
						
					}else{
						
						if(!StringUtils.splitString((String)values2.get(i), ",")[2].trim().equals("")){
							areai = Integer.parseInt(StringUtils.splitString((String)values2.get(i), ",")[2]);
						}
						
						if(!StringUtils.splitString((String)values2.get(i), ",")[0].trim().equals("")){
							Integer.parseInt(StringUtils.splitString((String)values2.get(i), ",")[0]);
						}
						
						if(!StringUtils.splitString((String)values2.get(i), ",")[3].trim().equals("")){
							value = Integer.parseInt(StringUtils.splitString((String)values2.get(i), ",")[3]);
						}
						
						if(!StringUtils.splitString((String)values2.get(i), ",")[1].trim().equals("")){
							sensor = StringUtils.splitString((String)values2.get(i), ",")[1];
						}
						
					}
					
					// Entries without an area index become blank rows, so spinner positions still
					// line up with values2 for CommandSpinnerListener.
					if(areai != -1){
						vn[i] = sensor + " ( " + portNames[areai] + " , "  + getResources().getString(R.string.port) + " " + (value + 1 ) + " " + getResources().getString(R.string.powerstr) + ")";
					}else{
						vn[i] = "";
					}
					
				}
				
				// The spinner is added only when at least one entry was kept.
				if(vn.length > 0){
					Spinner sp2 = new Spinner(this);
					
					ArrayAdapter adapter2 = new ArrayAdapter(this, android.R.layout.simple_spinner_item, vn);
					
					adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					sp2.setAdapter(adapter2);
					
					buttonWrap.addView(sp2);
					
					sp2.setOnItemSelectedListener(new CommandSpinnerListener(this, values2, device));
				}
				
			}
			
			
			
		}else if(device.cmdClass.toLowerCase().indexOf("command_class_thermostat") > -1 ){
			ImageView img = new ImageView(this);
			img.setImageResource(R.drawable.item_on);
			buttonWrap.addView(img);
			// The thermostat starts at "1", matching the item_on image.
			device.value = "1";
			
			img.setOnClickListener(new ThermostatClickListener(this,device));
		}
		
		
		
		// Every row gets a delete button after whichever control its branch added.
		ImageView delete = new ImageView(this);
		delete.setImageResource(R.drawable.btn_del);
		buttonWrap.addView(delete);
		wrap.addView(buttonWrap);
		
		// A black separator line is placed under each row.
		View sp = new View(this);
		sp.setBackgroundColor(Color.BLACK);
		

		deviceListPanel.addView(wrap);
		deviceListPanel.addView(sp);
		
		// Set after addView, because the view has no layout params until it is added.
		sp.getLayoutParams().height = 1;
		
		// The listener gets both the row and its separator.
		delete.setOnClickListener(new DeleteClickListener(this, device,wrap,sp));
		
	}
	
	ArrayList layoutTypes = new ArrayList();
	
	public void startLoading(){
		
		// Each call starts a new thread; nothing stops two loads from running at once.
		new Thread(new LoadScenesThread(this)).start();
	}
	
	public void parseLayoutXml(){
		try{
			// Reset so that repeated calls do not add the same types again.
			layoutTypes = new ArrayList();
			
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			
			InputStream stream = null;
			
			// Text from StringUtils.lastMessage is used when it is non-empty; otherwise the
			// bundled AVLayout.xml resource is read. getBytes uses the platform default charset.
			if(!StringUtils.getInstance().lastMessage.equals("")){
				stream = new ByteArrayInputStream(StringUtils.getInstance().lastMessage.getBytes());
			}else{
				stream = getClassLoader().getResourceAsStream("AVLayout.xml");
			}
			
			Document doc = builder.parse(stream);
			
			Element	root = doc.getDocumentElement();
			
			NodeList nodeList = root.getChildNodes();
			
			for(int i = 0; i < nodeList.getLength(); i ++) {
				Node node = nodeList.item(i);
				if(node.getNodeType() != Document.ELEMENT_NODE) {
					continue;
				}
				
				Element child = (Element)node;
				String name = child.getAttribute("type");
				
				// getAttribute returns "" when "type" is missing, so such elements still take a
				// slot in portNames.
				layoutTypes.add(name);
				
				NodeList ch = child.getChildNodes();
				for(int j = 0;j<ch.getLength();j++){
					
					Node node2 = ch.item(j);
					
					if(node2.getNodeType() != Document.ELEMENT_NODE) {
						continue;
					}
					
					Element cel = (Element)node2;
					String n = cel.getTagName();
					
					String w = cel.getAttribute("width");
					String ff = cel.getAttribute("ff");
					
				}
				
			}
			
		}catch(Exception e){
			// On a parse error, portNames holds only the types collected before the failure.
			Log.w("xml e", e.toString() + "--");
		}
		
		// Outside the try, so portNames is never null after this method runs.
		portNames = new String[layoutTypes.size()];
		
		for(int i = 0;i<layoutTypes.size();i++){
			portNames[i] = (String)layoutTypes.get(i);
		}
		
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Keeps the display on while this screen is visible.
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
		setContentView(R.layout.main);
		
		appConfig = HttpRequester.getInstance();
		appConfig.user = AppConfig.userName;
		appConfig.pwd = AppConfig.password;
		
		Bundle extra = getIntent().getExtras();
		// getExtras() returns null for an intent with no extras, so this activity must be started
		// with extras.
		sceneKey = extra.getString("key") != null ? extra.getString("key") : "";
		
		if(savedInstanceState != null){
			Log.w("save", "ok");
		}else{
			Log.w("save", "null");
		}
		
		// Comes before initViews, which reads AppState's scale, textScale and screenWidth.
		AppState.getInstance().init(this);
	
		initViews();
		
		
	}
	
	@Override
	protected void onDestroy() {
		Log.w("onDestroy", "=====onDestroy");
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
		
		// Registers this activity with both singletons on every resume, before the superclass
		// call.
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
