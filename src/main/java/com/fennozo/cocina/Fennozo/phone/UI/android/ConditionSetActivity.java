/*
 * Builds an Android screen for composing a rule of the form "when <sensor condition> the …, then
 * <target> at once <action>". onCreate configures the shared HttpRequester, reads the "key" extra
 * and calls buildLayout, which lays out a narrow list column and a control panel and then starts
 * DeviceListLoader on a background thread. buildConditionView fills the panel with views tagged by
 * the id fields, then calls loadConditionOptions for the chosen sensor and refreshLinkChoices,
 * which in turn calls updateActionOptions for the first target. These methods find their views
 * through findViewById, so buildConditionView must run before them. Their results land in the
 * shared selected* fields and in pickers opened by the click listeners they attach.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Holds the device and service maps plus the choices made so far, and rebuilds the condition and
 * action widgets from them.
 */
public class ConditionSetActivity extends BaseActivity {

	DatabaseManager hubConnection = null;
	/**
	 * Shared HttpRequester instance; onCreate copies the configured user name and password into
	 * it.
	 */
	HttpRequester serverSettings = null;
	
	DeviceAdapter3 listAdapter;
	ListView listView;
	Spinner spinner;
	EditText editText;
	ImageView saveButton;
	/**
	 * Value of the "key" intent extra, or empty when the extra is absent.
	 */
	String deviceKey = "";
	/**
	 * Newline-separated records that updateActionOptions searches for AV devices; the matching
	 * record starts with "ZID=<actionName>\r".
	 */
	String configText = "";
	
	/**
	 * Right-hand column created by buildLayout; buildConditionView clears it and rebuilds its
	 * children on every call.
	 */
	LinearLayout controlPanel = null;
	
	/**
	 * Parallel to actionValues: index i pairs a shown label with the value stored into
	 * selectedAction. updateActionOptions replaces both, and they keep their old contents when no
	 * branch there matches.
	 */
	String[] actionLabels;
	String[] actionValues; 
	
	/**
	 * View ids given through setId to views built in code, so findViewById can locate them later;
	 * they must not collide with each other or with layout ids.
	 */
	int topLayoutId = 100;
	int actionTextId = 101;
	int nextTextId = 102;
	int conditionTextId = 103;
	int messageInputId = 104;
	int spinnerViewId = 105;
	int dialogViewId = 106;
	int emailViewId = 22222;

	ArrayList pendingItems = new ArrayList();
	/**
	 * Condition sources, looked up by loadConditionOptions under actionName, with "_<count>"
	 * appended unless the label is empty or "1".
	 */
	HashMap devicesById = new HashMap();
	/**
	 * Action targets looked up by actionName in refreshLinkChoices; filterServices also puts the
	 * Facebook and Weibo items here under fixed keys.
	 */
	HashMap servicesByKey = new HashMap();
	
	RelativeLayout scheduleLayout = null;
	
	AlertDialog dialog = null;
	
	String pendingKey = "";
	String pendingValue = "";
	
	/**
	 * Rule being built: the target's actionName and count, the condition value and unit flag, and
	 * the chosen action with its command class.
	 */
	String selectedDeviceId = "";
	String selectedCommandId = "";
	String pendingTitle = "";
	String selectedParamName = "";
	String selectedUnitFlag = "";
	String selectedAction = "";	
	String selectedCommandClass = "";
	
	
	TextView conditionView = null;
	String selectedValue = "";
	ArrayList<ActionItem> conditionItems = new ArrayList<ActionItem>();
	
	/**
	 * Returns a list for one category, sorted by DeviceComparator. "device" keeps sensors and
	 * meters from devicesById. "link" keeps switchable, AV, thermostat, android, camera,
	 * user-defined and software items from servicesByKey. "ipcam" keeps only cameras, and only
	 * when the app name is "Fennozo". Any other type, or "ipcam" under another app name, yields an
	 * empty list. Matching is a case-insensitive substring test, so a channel of
	 * "COMMAND_CLASS_METER_WATT" counts as a device through "command_class_meter".
	 */
	public ArrayList filterServices(String type)
	{
		ArrayList deviceList = new ArrayList();
		
		// Facebook and Weibo entries are added only for the Fennozo app. Putting them into
		// servicesByKey under fixed keys replaces earlier entries, so repeated calls do not grow
		// the map.
		if(type.equals("link") && AppConfig.appName.equals("Fennozo"))
		{
			ActionItem facebookItem = new ActionItem(this, "FACEBOOK", getResources().getString(R.string.facebookstr), "facebook", "facebook", "");			
			deviceList.add(facebookItem);
			servicesByKey.put("FACEBOOK", facebookItem);
				
			ActionItem weiboItem = new ActionItem(this, "WEIBO", getResources().getString(R.string.weibostr), "weibo", "weibo", "");			
			deviceList.add(weiboItem);
			servicesByKey.put("WEIBO", weiboItem);			
		}
						
		// The source map depends on the type: sensors come from devicesById, and every other
		// category comes from servicesByKey.
		Iterator deviceEnum = null;
		if(type.equals("device"))
		{
			deviceEnum = devicesById.values().iterator();
		}else
		{
			deviceEnum = servicesByKey.values().iterator();
		}
			
		while(deviceEnum.hasNext())
		{
			ActionItem deviceItem = (ActionItem) deviceEnum.next();
			
			if(type.equals("device"))
			{
				
				if(deviceItem.channel.toLowerCase().indexOf("command_class_sensor_binary") != -1
						|| deviceItem.channel.toLowerCase().indexOf("command_class_sensor_multilevel") != -1
						|| deviceItem.channel.toLowerCase().indexOf("command_class_alarm") != -1
						|| deviceItem.channel.toLowerCase().indexOf("command_class_meter") != -1
						|| deviceItem.triggerName.toLowerCase().indexOf("sensor_binary") != -1)
				{
					deviceList.add(deviceItem);
				}
			}else if(type.equals("link"))
			{
				
				if(deviceItem.channel.toLowerCase().indexOf("command_class_switch_binary") != -1
						|| deviceItem.channel.toLowerCase().indexOf("command_class_switch_multilevel") != -1
						|| deviceItem.channel.toLowerCase().indexOf("command_class_thermostat") != -1
						|| deviceItem.channel.toLowerCase().indexOf("command_class_simple_av_control") != -1
						|| deviceItem.channel.toLowerCase().indexOf("android") != -1
						|| deviceItem.channel.toLowerCase().indexOf("ipcam") != -1
						|| deviceItem.triggerName.toLowerCase().indexOf("user-defined") != -1
						|| deviceItem.triggerName.toLowerCase().indexOf("software") != -1)
				{
					deviceList.add(deviceItem);
				}
			}else if(type.equals("ipcam") && AppConfig.appName.equals("Fennozo"))
			{
				if(deviceItem.channel.toLowerCase().indexOf("ipcam") != -1)
				{
					deviceList.add(deviceItem);
				}
			}
		}
		
		// The sort runs after the Facebook and Weibo items are added, so they take their place by
		// DeviceComparator's ordering rather than staying first.
		Collections.sort(deviceList, new DeviceComparator(this));
		
		return deviceList;		
	}
	
	/**
	 * Creates the save button and the two-column content area, then starts the background load.
	 * showLoading runs first, so the indicator is up before the loader thread starts.
	 */
	public void buildLayout()
	{
		AppState.getInstance().showLoading();

		int pad;
		RelativeLayout.LayoutParams saveOptions;

		// Anchors the save button to the right edge of the top bar.
		saveOptions = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		saveOptions.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);

		RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.topLayout);

		if(topLayout != null)
		{
			saveButton = new ImageView(this);
			
			saveButton.setImageResource(R.drawable.save);
			// The save button starts hidden, and nothing in this class makes it visible.
			saveButton.setVisibility(View.GONE);
			saveButton.setLayoutParams(saveOptions);
			saveButton.setOnClickListener(new ApplyClickListener(this));
			// Inserted at child index 1 of the top bar instead of being appended at the end.
			topLayout.addView(saveButton,1);
		}

		LinearLayout.LayoutParams options = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

		LinearLayout layout = (LinearLayout) findViewById(R.id.content);

		if(layout != null)
		{
			AppState.getInstance().applyPadding(layout);

			LinearLayout mainLayout = new LinearLayout(this);  

			mainLayout.setLayoutParams(options);
			layout.addView(mainLayout);

			LinearLayout leftLayout = new LinearLayout(this);
			leftLayout.setOrientation(LinearLayout.VERTICAL);
			mainLayout.addView(leftLayout);		

			// The width is set only after addView, because the child has no LayoutParams until it
			// is added to its parent. The list column then takes a quarter of the screen, for
			// example 270 px on a 1080 px screen.
			leftLayout.getLayoutParams().width = AppState.getInstance().screenWidth/4;

			listView = new ListView(this);
			leftLayout.addView(listView);

			// Padding is scaled by AppState's scale factor, so a scale of 1.5 gives 30 px on every
			// side of the control panel.
			pad = (int) (20 * AppState.getInstance().scale);

			controlPanel = new LinearLayout(this);
			controlPanel.setLayoutParams(options);		
			controlPanel.setPadding(pad,pad,pad,pad);
			controlPanel.setOrientation(LinearLayout.VERTICAL);
			mainLayout.addView(controlPanel);
			
			// The loader starts only after controlPanel and listView exist.
			loadDataAsync();
			
		}
	}		
	
	/**
	 * Picks the action choices for the chosen target and shows the first one. The email label and
	 * message box are hidden first, and each matching branch below overwrites actionLabels and
	 * actionValues, so the last matching branch wins. Unlike filterServices, these channel tests
	 * are case-sensitive. If nothing matches, the previous call's arrays stay in place. Needs the
	 * views that buildConditionView creates.
	 */
	public void updateActionOptions(ActionItem deviceItem)
	{
		TextView currentActionTextView = (TextView) findViewById(actionTextId);

		TextView actionTextView = (TextView) findViewById(emailViewId);
		if(actionTextView != null)
		{
			actionTextView.setText("Email");
			actionTextView.setVisibility(View.GONE);
		}

		EditText messageView = (EditText) findViewById(messageInputId);
		if(messageView != null)
		{
			messageView.setVisibility(View.GONE);
		}					

		//AV 
		if(deviceItem.channel.indexOf("command_class_simple_av_control") != -1)
		{
			String av = "";

			// The loop has no break, so when several lines start with "ZID=<actionName>\r", the
			// last one is used.
			String[] items = StringUtils.splitString(configText, "\n");
			for(int j=0;j<items.length;j++)
			{
				if(items[j].indexOf("ZID=" + deviceItem.actionName + "\r") == 0)
				{
					av = items[j];
				}
			}

			ArrayList oldCmds = new ArrayList();
			
			String[] cmds = null;

			if(!av.equals(""))
			{
				// The record is split on "\r", and its second field must look like "name=value".
				// The value is then split on "-" into command entries. A record with fewer fields
				// leaves cmds null, which produces no AV choices.
				cmds = StringUtils.splitString(av,"\r");
				
				if(cmds.length >= 2)
				{
					String[] data = StringUtils.splitString(cmds[1],"=");
					
					if(data.length >= 2)
					{
						cmds = StringUtils.splitString(data[1],"-");
					}else
					{
						cmds = null;
					}
				}else
				{
					cmds = null;
				}
			}
			
			if(cmds != null)
			{
				for(int i=0;i<cmds.length;i++)
				{
					// For each entry, the field count decides which field is the flag: the first
					// field for two fields, the second for more. Entries with an empty flag are
					// dropped. Kept entries are stored with their 1-based position in front.
					if(!cmds[i].equals(",") && !cmds[i].equals(""))
					{
						String[] data = StringUtils.splitString(cmds[i],",");
						String flag = "";
						if(data.length == 2)
						{
							flag = data[0];
						}else if(data.length > 2)
						{
							flag = data[1];		
						}
						if(!flag.equals(""))
						{
							oldCmds.add("" + (i+1) +","+ cmds[i]);
						}					
					}
				}

				actionLabels = new String[oldCmds.size()];
				actionValues = new String[oldCmds.size()];

				for(int i=0;i<oldCmds.size();i++)
				{
					int item = -1;
					int value = -1;
					String text = "";

					// Each entry's field count picks its format. With
					// three fields the second field is the item and the position is the value, and
					// every label uses the mode text. Otherwise the third field is the item and
					// the second is the text.
					if(StringUtils.splitString((String)oldCmds.get(i), ",").length == 3)
					{
						// Entry "5,x" at position 1 is stored as "1,5,x". That gives item 5 and
						// value 1, so the label is the "deviceon" string with the mode text and
						// the value is "AV1". A non-numeric field here makes Integer.parseInt
						// throw NumberFormatException.
						if(!StringUtils.splitString((String)oldCmds.get(i), ",")[1].trim().equals("") && oldCmds.get(i) != null)
						{
							String[] data = StringUtils.splitString((String)oldCmds.get(i), ",");
							if(data.length >= 2)	
							{
								item = Integer.parseInt(data[1]);
							}
						}
						
						if(!StringUtils.splitString((String)oldCmds.get(i), ",")[0].trim().equals("") && oldCmds.get(i) != null)
						{
							String[] data = StringUtils.splitString((String)oldCmds.get(i), ",");
							if(data.length >= 1)
							{
								value = Integer.parseInt(data[0]);
							}
						}

						text = getResources().getString(R.string.modestr);
					}else if(oldCmds.get(i) != null)
					{
						// Entry "Play,9,z" at position 2 is stored as "2,Play,9,z". That gives
						// value 2, text "Play" and item 9, so the action value is "AV2".
						String[] data = StringUtils.splitString((String)oldCmds.get(i),",");
						
						if(data.length >= 3)
						{
							
							if(!data[2].trim().equals(""))
								item = Integer.parseInt(data[2]);
							if(!data[0].trim().equals(""))	
								value = Integer.parseInt(data[0]);
							if(!data[1].trim().equals(""))	
								text = data[1];
						}
					}
					// Entries without a parsed item keep an empty label but still get the
					// "AV<position>" value, or "AV-1" when no position was parsed.
					if(item != -1)
					{
						actionLabels[i] = getResources().getString(R.string.deviceon,text);
						actionValues[i] = "AV" + value;
					}else
					{
						actionLabels[i] = "";
						actionValues[i] = "AV" + value;
					}					
				}
			}
		}

		// Camera targets offer posting to Facebook or to Weibo.
		if(deviceItem.channel.indexOf("ipcam") != -1)						
		{
			actionLabels = new String[]{getResources().getString(R.string.postfbstr),getResources().getString(R.string.postwbstr)
			};
			actionValues = new String[]{"POST_FB","POST_WB"}; 					
		}

		// facebook and weibo
		if(deviceItem.channel.indexOf("android") != -1)						
		{
			actionLabels = new String[]{getResources().getString(R.string.postfbstr),getResources().getString(R.string.postwbstr)
			};
			actionValues = new String[]{"POST_FB","POST_WB"};
		}

		// facebook and weibo
		if(deviceItem.channel.indexOf("facebook") != -1 || deviceItem.channel.indexOf("weibo") != -1)						
		{
			actionLabels = new String[]{getResources().getString(R.string.poststr)};
			actionValues = new String[]{"POST"};

			actionTextView = (TextView) findViewById(emailViewId);
			if(actionTextView != null)
			{
				actionTextView.setText("Message");
				actionTextView.setVisibility(View.VISIBLE);
			}

			messageView = (EditText) findViewById(messageInputId);
			if(messageView != null)
			{
				messageView.setVisibility(View.VISIBLE);
			}
		}

		// OnOff
		if(deviceItem.channel.indexOf("command_class_switch_binary") != -1)						
		{
			actionLabels = new String[]{getResources().getString(R.string.onstr),getResources().getString(R.string.offstr)};
			actionValues = new String[]{"On","Off"}; 
		}

		// Value
		if(deviceItem.channel.indexOf("command_class_switch_multilevel") != -1)						
		{
			actionLabels = new String[]{"0","1","2","3","4","5","6","7","8","9"};
			actionValues = new String[]{"0","1","2","3","4","5","6","7","8","9"}; 
		}

		if(deviceItem.channel.indexOf("command_class_thermostat") != -1)						
		{
			actionLabels = new String[]{getResources().getString(R.string.poweronstr),getResources().getString(R.string.poweroffstr)};
			actionValues = new String[]{"TOn","TOff"}; 
		}

		// When extraData is empty, the channel string stands in for it. The same object is
		// changed, so the fallback persists on the item.
		if(deviceItem.extraData.equals("") && !deviceItem.channel.equals(""))
		{
			deviceItem.extraData = deviceItem.channel;
		}
		// The last character is dropped before splitting on ";". For example, "Scan(1);Sync(2);"
		// becomes "Scan(1);Sync(2)", which splits into two entries. An empty string stays empty.
		final String[] extras = StringUtils.splitString(deviceItem.extraData.substring(0, deviceItem.extraData.length() > 0 ? deviceItem.extraData.length() - 1 : deviceItem.extraData.length()),";");

		// software
		if(deviceItem.kind.indexOf("software") != -1)						
		{
			// Software targets use the text before "(" as labels ("Scan", "Sync") and positional
			// values ("3RD_0", "3RD_1").
			actionLabels = new String[extras.length];

			for(int i=0;i<extras.length;i++)
			{
				String[] nameData = StringUtils.splitString(extras[i],"(");
				if(nameData.length >= 1)
				{
					actionLabels[i] = nameData[0];
				}				
			}

			actionValues = new String[actionLabels.length];
			for(int i=0;i<actionLabels.length;i++)
			{
				actionValues[i] = "3RD_" + i; 
			}
		}

		final EditText myMessageView = messageView;
		final TextView myActionTextView = actionTextView;
		final ActionItem myDeviceItem = deviceItem;

		// The action view's click listener gets the parsed extras and the message views, so the
		// picker can switch them.
		currentActionTextView.setOnClickListener(new UnitPickerClickListener(this,myDeviceItem,myActionTextView,myMessageView,extras));

		if(actionLabels != null && actionLabels.length != 0)
		{
			TextView textView = (TextView) findViewById(actionTextId);
			if(textView != null)
			{
				textView.setText(actionLabels[0]);
			}

			// Dimmer choices are stored as the action "Value", with the level in selectedValue;
			// every other kind stores its first action value directly.
			if(deviceItem.channel.indexOf("command_class_switch_multilevel") != -1)
			{
				selectedAction = "Value";
				selectedValue = actionValues[0];
			}else
			{
				selectedAction = actionValues[0];
			}

			// The message input is shown only when the first action posts to Facebook or Weibo, or
			// when the target itself is Facebook or Weibo; otherwise it is hidden again.
			if((selectedAction.equals("POST_FB") || deviceItem.channel.indexOf("facebook") != -1) ||
					(selectedAction.equals("POST_WB") || deviceItem.channel.indexOf("weibo") != -1) )
			{
				if(myActionTextView != null)
				{
					myActionTextView.setText("Message");
					myActionTextView.setVisibility(View.VISIBLE);
				}

				if(myMessageView != null)
				{
					myMessageView.setVisibility(View.VISIBLE);					
				}

			}else
			{
				if(myActionTextView != null)
				{
					myActionTextView.setText(R.string.email);
					myActionTextView.setVisibility(View.GONE);
				}

				if(myMessageView != null)
				{
					myMessageView.setVisibility(View.GONE);
				}	
			}			
		}
	}	
	
	Handler uiHandler = new DeviceListHandler(this);
	
	/**
	 * Each call starts a new thread; the loading work itself lives in DeviceListLoader.
	 */
	public void loadDataAsync()
	{
	    new Thread(new DeviceListLoader(this)).start();
	}
	
	/**
	 * Rebuilds the control panel for one sensor, and a null item leaves the panel empty. The first
	 * row reads "when [condition] the". The second reads "then [target] at once [action]",
	 * followed by a slot for scheduling. Below them sit the hidden label and message input. Their
	 * ids let the methods called at the end find them.
	 */
	public void buildConditionView(ActionItem deviceItem)
	{	
		if(controlPanel != null)
		{
			controlPanel.removeAllViews();
		}
		
		if(deviceItem != null)
		{
			TextView tmpText = null;
			
			LinearLayout devicePanel = new LinearLayout(this);		
			
			int pad = (int) (10 * AppState.getInstance().scale);
			tmpText = new TextView(this);		
			devicePanel.setPadding(0,pad,0,pad);
			tmpText.setPadding(pad,pad,pad,pad);
			tmpText.setTextColor(Color.BLACK);
			tmpText.setText(R.string.when);
			tmpText.setTextSize(AppConfig.textSize);
			devicePanel.addView(tmpText);
			
			tmpText = new TextView(this);		
			tmpText.setBackgroundResource(R.drawable.textview_border);
			tmpText.setPadding(pad,pad,pad,pad);
			tmpText.setTextColor(Color.BLACK);
			tmpText.setId(conditionTextId);
			tmpText.setTextSize(AppConfig.textSize);
			devicePanel.addView(tmpText);

			tmpText = new TextView(this);			
			tmpText.setPadding(pad,pad,pad,pad);
			tmpText.setTextColor(Color.BLACK);
			tmpText.setText(R.string.the);
			tmpText.setTextSize(AppConfig.textSize);
			devicePanel.addView(tmpText);
			
			controlPanel.addView(devicePanel);
			
			LinearLayout actionPanel = new LinearLayout(this);			
			
			tmpText = new TextView(this);		
			tmpText.setPadding(pad,pad,pad,pad);
			tmpText.setTextColor(Color.BLACK);
			tmpText.setText(R.string.then);
			tmpText.setTextSize(AppConfig.textSize);
			actionPanel.addView(tmpText);
			
			tmpText = new TextView(this);
			tmpText.setBackgroundResource(R.drawable.textview_border);
			tmpText.setPadding(pad,pad,pad,pad);
			tmpText.setTextColor(Color.BLACK);
			tmpText.setId(nextTextId);
			tmpText.setTextSize(AppConfig.textSize);
			actionPanel.addView(tmpText);
			
			tmpText = new TextView(this);		
			tmpText.setPadding(pad,pad,pad,pad);
			tmpText.setTextColor(Color.BLACK);
			tmpText.setText(R.string.atonce);
			tmpText.setTextSize(AppConfig.textSize);
			actionPanel.addView(tmpText);

			tmpText = new TextView(this);
			tmpText.setBackgroundResource(R.drawable.textview_border);
			tmpText.setPadding(pad,pad,pad,pad);
			tmpText.setTextColor(Color.BLACK);
			tmpText.setId(actionTextId);
			tmpText.setTextSize(AppConfig.textSize);
			actionPanel.addView(tmpText);
			
			scheduleLayout = new RelativeLayout(this);
			actionPanel.addView(scheduleLayout);
			
			controlPanel.addView(actionPanel);
						
			tmpText = new TextView(this);
			tmpText.setText(R.string.email);
			tmpText.setTextSize(AppConfig.textSize);
			tmpText.setVisibility(View.GONE);
			tmpText.setId(emailViewId);
			tmpText.setTextColor(Color.BLACK);
			controlPanel.addView(tmpText);
			
			EditText myMessageView;
			myMessageView = new EditText(this);
			myMessageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			myMessageView.setId(messageInputId);
			myMessageView.setVisibility(View.GONE);
			// Stops the soft keyboard from replacing the screen with its full-screen extract
			// editor, for example in landscape.
			myMessageView.setImeOptions(android.view.inputmethod.EditorInfo.IME_FLAG_NO_EXTRACT_UI);
			controlPanel.addView(myMessageView);
			
			// The lookup key matches devicesById's format. For example, actionName "7" with label
			// "2" and count 3 gives "7_3", while label "1" gives just "7".
			loadConditionOptions(deviceItem.actionName + ((deviceItem.label.equals("") || deviceItem.label.equals("1")) ? "" : "_" + deviceItem.count));
			refreshLinkChoices();			
		}
	}

	/**
	 * Collects parallel lists of condition labels, stored values and units for the sensor under
	 * deviceId. If the id is unknown, nothing changes. The specific channel tests are
	 * case-sensitive. The broad meter and multilevel fallbacks lowercase the channel and apply
	 * only when no specific test matched. For example, "COMMAND_CLASS_METER_WATT" misses the
	 * specific test and gets all four watt and current options.
	 */
	public void loadConditionOptions(String deviceId)
	{
		ActionItem deviceItem = (ActionItem) devicesById.get(deviceId);
		if(deviceItem != null)
		{
			TextView conditionTextView = (TextView) findViewById(conditionTextId);
			
			boolean foundMeter = false;
			boolean foundSensor = false;
			
			ArrayList resultItems = new ArrayList();
			ArrayList resultValues = new ArrayList();
			ArrayList resultUnits = new ArrayList();
			
			if(deviceItem.channel.indexOf("command_class_meter_watt") != -1)
			{
				resultItems.add(getResources().getString(R.string.whigher)); 
				resultItems.add(getResources().getString(R.string.wlower));
				resultValues.add("WHigher"); 
				resultValues.add("WLower"); 
				resultUnits.add(getResources().getString(R.string.wunit)); 
				resultUnits.add(getResources().getString(R.string.wunit));
				foundMeter = true; 
			}	

			if(deviceItem.channel.indexOf("command_class_meter_current") != -1)
			{
				resultItems.add(getResources().getString(R.string.chigher)); 
				resultItems.add(getResources().getString(R.string.clower));
				resultValues.add("AHigher"); 
				resultValues.add("ALower"); 
				resultUnits.add(getResources().getString(R.string.maunit)); 
				resultUnits.add(getResources().getString(R.string.maunit));
				foundMeter = true; 
			}	
			
			if(deviceItem.channel.indexOf("command_class_sensor_multilevel_temperature") != -1)
			{
				resultItems.add(getResources().getString(R.string.temperhigher));
				resultItems.add(getResources().getString(R.string.temperlower));
				
				resultValues.add("THigher"); 
				resultValues.add("TLower"); 
				resultUnits.add(getResources().getString(R.string.temperunit)); 
				resultUnits.add(getResources().getString(R.string.temperunit)); 
				foundSensor = true; 
			}
			
			if(deviceItem.channel.indexOf("command_class_sensor_multilevel_humidity") != -1)
			{
				resultItems.add(getResources().getString(R.string.humihiger));
				resultItems.add(getResources().getString(R.string.humilower));
				
				resultValues.add("HHigher"); 
				resultValues.add("HLower"); 
				
				resultUnits.add(getResources().getString(R.string.humiunit)); 
				resultUnits.add(getResources().getString(R.string.humiunit)); 
				
				foundSensor = true;
			}
			
			if(deviceItem.channel.indexOf("command_class_sensor_multilevel_luminance") != -1)
			{
				resultItems.add(getResources().getString(R.string.luxhiger));
				resultItems.add(getResources().getString(R.string.luxlower));
				
				resultValues.add("LHigher"); 
				resultValues.add("LLower"); 
				resultUnits.add(getResources().getString(R.string.luxunit)); 
				resultUnits.add(getResources().getString(R.string.luxunit)); 
				
				foundSensor = true; 
			}

			// A binary sensor, detected by its trigger name, offers Trigger and Normal with empty
			// units, and these can stack with other matches.
			if(deviceItem.triggerName.toLowerCase().indexOf("sensor_binary") != -1)
			{
				resultItems.add(getResources().getString(R.string.triggerstr));		
				resultItems.add(getResources().getString(R.string.normalstr));	
				resultValues.add("Trigger");			
				resultValues.add("Normal");		
				resultUnits.add("");
				resultUnits.add("");		
			}
			
			if(deviceItem.channel.toLowerCase().indexOf("command_class_meter") != -1 && !foundMeter)
			{
				resultItems.add(getResources().getString(R.string.whigher));
				resultItems.add(getResources().getString(R.string.wlower));
				resultItems.add(getResources().getString(R.string.chigher));
				resultItems.add(getResources().getString(R.string.clower));
				
				resultValues.add("WHigher"); 
				resultValues.add("WLower"); 
				resultValues.add("AHigher"); 
				resultValues.add("ALower"); 

				resultUnits.add(getResources().getString(R.string.wunit)); 
				resultUnits.add(getResources().getString(R.string.wunit)); 
				resultUnits.add(getResources().getString(R.string.maunit));
				resultUnits.add(getResources().getString(R.string.maunit));				
			}	

			if(deviceItem.channel.toLowerCase().indexOf("command_class_sensor_multilevel") != -1 && !foundSensor)
			{
				resultItems.add(getResources().getString(R.string.temperhigher));
				resultItems.add(getResources().getString(R.string.temperlower));				
				resultItems.add(getResources().getString(R.string.humihiger));
				resultItems.add(getResources().getString(R.string.humilower));
				resultItems.add(getResources().getString(R.string.luxhiger));
				resultItems.add(getResources().getString(R.string.luxlower));				
				
				resultValues.add("THigher"); 
				resultValues.add("TLower"); 
				
				resultValues.add("HHigher"); 
				resultValues.add("HLower"); 
				
				resultValues.add("LHigher"); 
				resultValues.add("LLower"); 
				
				resultUnits.add(getResources().getString(R.string.temperunit)); 
				resultUnits.add(getResources().getString(R.string.temperunit)); 
				resultUnits.add(getResources().getString(R.string.humiunit));
				resultUnits.add(getResources().getString(R.string.humiunit));
				resultUnits.add(getResources().getString(R.string.luxunit));
				resultUnits.add(getResources().getString(R.string.luxunit));
			}
			
			// With no options, the condition view keeps its old text and no listener is attached.
			if(resultItems.size() != 0)
			{
				final TextView myTextView = conditionTextView;
				final String[] myTmpValues = (String[]) resultValues.toArray(new String[0]);
				final String[] myTmpUnits = (String[]) resultUnits.toArray(new String[0]);
				final String[] myTmpSelections  = (String[]) resultItems.toArray(new String[0]);
				
				((TextView) findViewById(conditionTextId)).setOnClickListener
				(
						new StatusPickerClickListener(this,myTmpUnits,myTmpSelections,myTextView,myTmpValues)
				);

				// The unit flag follows the first option: "1" for the watt unit, "" for no unit,
				// and "0" for any other unit.
				if(myTmpUnits.length > 0)
				{
					if(myTmpUnits[0].equals(getResources().getString(R.string.wunit)))
					{
						selectedUnitFlag = "1";
					}else if(myTmpUnits[0].equals(""))
					{
						selectedUnitFlag = "";
					}else
					{
						selectedUnitFlag = "0";
					}
				}else
				{
					selectedUnitFlag = "";
				}
				
				selectedParamName = myTmpValues[0];
				
				// Shows the first option, adding the flag and unit when a unit exists. For a watt
				// meter, that reads as the "higher" label, then "1", then the watt unit.
				myTextView.setText(myTmpSelections[0]+(myTmpUnits[0].equals("") ? "" : (" " + (selectedUnitFlag + " " + myTmpUnits[0]))));
			}
		}
	}
	
	/**
	 * Fills the target picker from filterServices("link") using three parallel lists: the shown
	 * names, the actionNames, and the counts. Each list is joined with commas, trimmed of its last
	 * comma, and split again. The lists stay aligned only while names and counts contain no
	 * commas. The first target is then preselected.
	 */
	public void refreshLinkChoices()
	{		
		String myList = "";
		String myIds = "";
		String myItems = "";

		final TextView myTextView;
		
		myTextView = (TextView) findViewById(nextTextId);
		ArrayList devices = filterServices("link");
		for(int i=0;i<devices.size();i++)
		{
			// Camera targets are shown as the camera string, a colon, and their name.
			myList += (((ActionItem)devices.get(i)).channel.indexOf("ipcam") != -1 ? (getResources().getString(R.string.camerastr) + ":" + ((ActionItem)devices.get(i)).actionValue) : ((ActionItem)devices.get(i)).actionValue) + ",";
			myIds += ((ActionItem)devices.get(i)).actionName + ",";
			// The count is recorded only for labelled items; otherwise an empty slot keeps the
			// positions aligned.
			myItems += (((ActionItem)devices.get(i)).label.equals("") || ((ActionItem)devices.get(i)).label.equals("1") ? "" : ((ActionItem)devices.get(i)).count) + ",";
		}
		if(myList.length() > 0)
		{
			myList = myList.substring(0,myList.length()-1);
			myIds = myIds.substring(0,myIds.length()-1);
			myItems = myItems.substring(0,myItems.length()-1);
		}

		final String[] deviceItemList = StringUtils.splitString(myList,",");
		final String[] deviceItemKeys = StringUtils.splitString(myIds,",");
		final String[] deviceItemValues = StringUtils.splitString(myItems,",");
		
		if(myTextView != null)
		{
			myTextView.setOnClickListener
			(
					new DevicePickerClickListener(this,deviceItemList,devices,deviceItemKeys,deviceItemValues)
			);
		}				
		
		// reset first device
		TextView tmpTextView = (TextView) findViewById(nextTextId);
		if(tmpTextView != null)
		{
			tmpTextView.setText(deviceItemList[0]);
		}

		// selectedCommandId gets the first target's count string, which is empty for unlabelled
		// items.
		selectedDeviceId = deviceItemKeys[0];
		selectedCommandId = deviceItemValues[0];
		
		// Only targets found in servicesByKey, with a non-null channel, update
		// selectedCommandClass and rebuild the action choices.
		ActionItem deviceItem = (ActionItem)servicesByKey.get(deviceItemKeys[0]);				
		if(deviceItem != null)
		{
			if(deviceItem.channel != null)
			{
				selectedCommandClass = deviceItem.channel;				
				// refresh action
				updateActionOptions(deviceItem);	
							
			}else
			{
				Log.w("cmd","----");
			}
		}		
	}
	
	public void refreshDevicesAsync()
	{
		// SendActionTask runs on its own thread, so its work stays off the UI thread.
		new Thread(new SendActionTask(this)).start();
	}
	
	@Override public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Keeps the screen on while this activity is visible and lets the wallpaper show behind
		// the window.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);

		setContentView(R.layout.main);

		// Credentials from AppConfig go into the shared requester before any background work
		// starts.
		serverSettings  = HttpRequester.getInstance();
		serverSettings.user = AppConfig.userName;
		serverSettings.pwd = AppConfig.password;

		// The launching intent must carry an extras bundle; the "key" entry in it is optional.
		Bundle extras = getIntent().getExtras();

		deviceKey = extras.getString("key") != null ? extras.getString("key") : "";

		if(savedInstanceState != null)
		{
			Log.w("save","ok");
		}
		else
		{
			Log.w("save","null");
		}

		// AppState is initialised before buildLayout, which reads its screenWidth and scale.
		AppState.getInstance().init(this);

		buildLayout();
	}

	/**
	 * This and the other lifecycle overrides below only log and call the superclass, except
	 * onResume.
	 */
	@Override
	protected void onPause() {
		Log.w("onPause","=====pause");
		super.onPause();
	}

	@Override
	protected void onRestart() {
		Log.w("onRestart","=====restart");
		super.onRestart();		
	}

	@Override
	protected void onResume() {
		Log.w("onResume","=====resume");
		// On each resume, this activity is registered with StringUtils and AppState before the
		// superclass runs.
		StringUtils.getInstance().resumeActivity(this);
		AppState.getInstance().setActivity(this);
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.w("onSaveInstanceState","=====onSaveInstanceState");
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		Log.w("onstart","=====start");
		super.onStart();
	}

	@Override
	protected void onStop() {
		Log.w("onstop","=====stop");
		super.onStop();   
	}

	@Override
	protected void onDestroy() {
		Log.w("onDestroy","=====onDestroy");
		super.onDestroy();
	}
}
