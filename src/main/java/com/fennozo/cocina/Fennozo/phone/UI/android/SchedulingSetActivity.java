/*
 * Lets the user pick a device and set a timed schedule for it, which is sent to the host's
 * SetSchedule.cgi. initViews splits the content area into a device list a quarter of the screen
 * wide and a detail pane, then starts a background loader. showDeviceControls fills the pane with
 * a repeat spinner and device-specific command controls above an empty scheduleContainer.
 * buildSchedulePanel later fills that container with a month calendar from buildDayGrid and an
 * hour/minute picker from buildTimePicker. The chosen values live in currentYear, currentMonth,
 * currentDay, actionMode and fixed view ids, which submitSchedule reads to build the request; it
 * reports the outcome only by posting messages to resultHandler.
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
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SchedulingSetActivity extends BaseActivity {
	/**
	 * The type attribute of each element child of the layout XML root, in document order, filled
	 * by parseLayoutXml; the AV branch of showDeviceControls uses a number parsed from zone data
	 * as an index into it.
	 */
	String[] deviceTypes;
	/**
	 * One of the mode ids declared further down, set by buildSchedulePanel; selectDay and
	 * submitSchedule branch on it.
	 */
	int actionMode;
	
	DeviceAdapter3 requestHelper;
	ListView deviceList;
	/**
	 * Set in onCreate to the HttpRequester singleton, with the configured user name and password.
	 */
	HttpRequester httpClient=null;
	String intentKey="";
	
	
	/**
	 * Right-hand pane, created in initViews and cleared and refilled by showDeviceControls.
	 */
	LinearLayout detailContainer=null;
	/**
	 * Null until showDeviceControls creates it, and buildSchedulePanel does nothing while it is
	 * null.
	 */
	LinearLayout scheduleContainer=null;
	
	/**
	 * The hour field has id 23 and the minute field 59; their + buttons take id+1 and their -
	 * buttons id+2 (24, 25, 60, 61), so all six picker views have distinct ids.
	 */
	int hourViewId=23;
	int minuteViewId=59;
	int spareViewId=100;
	int commandSpinnerId=101;
	int repeatSpinnerId=102;
	int scheduleLayoutId=107;
	int monthLabelId=108;
	
	/**
	 * FieldEntry items that submitSchedule reads for software channels, each holding either a text
	 * input or a selector.
	 */
	ArrayList parameterFields = new ArrayList();
	
	/**
	 * Maps a device key, the same kind of value as selectedDeviceKey, to its SchedulingSetState;
	 * read by filterDevices, showDeviceControls and submitSchedule.
	 */
	HashMap deviceMap=new HashMap();
	/**
	 * Newline-separated rows; the AV branch looks for the row that starts with "ZID=", the device
	 * host and "\r".
	 */
	String zoneData="";
	ImageView saveButton=null;
	AlertDialog dialog=null;
	
	/**
	 * Key into deviceMap for the device being scheduled, also sent as the ID parameter of the
	 * request.
	 */
	String selectedDeviceKey="";
	String sceneName="";
	String alarmTime="";
	
	String lastResult="";
	String errorText="";
	String headerTitle="";
	String footerText="";
	
	ArrayList<SchedulingSetState> pendingEntries = new ArrayList<SchedulingSetState>();

	
	/**
	 * submitSchedule posts what=2 on success and what=4 with an error string in obj.
	 */
	Handler resultHandler=new SchedulingSetHandler(this);
	
	/**
	 * Wraps the AV item list, whose entries read "position,entry", in a
	 * ScheduleDialogClickListener for the zone text view.
	 */
	public View.OnClickListener createItemClickListener(ArrayList list){
		View.OnClickListener itemClickListener=new ScheduleDialogClickListener(this,list);

		return itemClickListener;
	}
		
	/**
	 * Lays out one month as a header row of seven labels followed by week rows, where daysInMonth
	 * is an exclusive bound on the day numbers and day is the one to highlight. It reuses the
	 * on-screen view with scheduleLayoutId when there is one, clearing its rows, so a rebuild
	 * replaces the grid in place.
	 */
	public LinearLayout buildDayGrid(int daysInMonth,int day) {
		// Each of the seven lists ends up holding one column: its header label, then one cell per
		// week row. Columns are indexed by Date.getDay (0 is Sunday), and selectDay uses them to
		// paint whole weekday columns.
		dayViewGroups=new ArrayList();
		LinearLayout lineLayout=null; 
		View updateView=null;
		if (findViewById(scheduleLayoutId) != null) {
			lineLayout = (LinearLayout)findViewById(scheduleLayoutId);
			lineLayout.removeAllViews();
			updateView=(View)lineLayout;
		}
		else{
			lineLayout=new LinearLayout(this);
			lineLayout.setId(scheduleLayoutId);
			lineLayout.setOrientation(LinearLayout.VERTICAL);
			updateView=(View)lineLayout;
		}
		
		TextView textView = null;
		// Next day number to place, starting at 1.
		int y=1;
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		
		LinearLayout labelViewLayout=new LinearLayout(this);
		String[] dayNames={
			getResources().getString(R.string.daystr),
			getResources().getString(R.string.dayone),
			getResources().getString(R.string.daytwo),
			getResources().getString(R.string.daythree),
			getResources().getString(R.string.dayfour),
			getResources().getString(R.string.dayfive),
			getResources().getString(R.string.daysix)
		};
		int pad5=(int)(8 * AppState.getInstance().scale);
		
		for(int x=0;x<7;x++){
			textView	 = new TextView(this);
			textView.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT );
			param.weight=1;
			textView.setLayoutParams(param);
			textView.setPadding(pad5, pad5, pad5, pad5);
			textView.setTextColor(Color.BLACK);
			textView.setTextSize(18*AppState.getInstance().textScale);
			textView.setText(dayNames[x]);
			
			labelViewLayout.addView(textView);
			
			// Always true on the freshly reset list, so each column's list is created here with
			// the header label as its first entry.
			if(dayViewGroups.size()<=x){
				dayViewGroups.add(new ArrayList());
				    if(dayViewGroups.get(x)!=null){
				    	ArrayList list=(ArrayList)dayViewGroups.get(x);
				    	list.add(textView);
				     }
			}
		}
		
		lineLayout.addView(labelViewLayout);
		View selectView=null;
		// Each pass adds one week row. Rows are only added while days remain, so the last row may
		// be partly blank.
		while(y<daysInMonth){
			LinearLayout layout=new LinearLayout(this);
			
			for(int x=0;x<7;x++){
				textView	 = new TextView(this);
				textView.setGravity(Gravity.CENTER);
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT );
				param.weight=1;
				textView.setLayoutParams(param);
				
				textView.setPadding(pad5, pad5, pad5, pad5);
				textView.setTextColor(Color.BLACK);
				textView.setTextSize(20*AppState.getInstance().textScale);
				
				Date day2=null;
				try{
					// Parsed only to read the weekday of day y; currentMonth is already 1-based,
					// as the MM pattern expects.
					day2 = sdf.parse(currentYear+"/"+(currentMonth)+"/"+String.format("%02d", y)+" 00:00:00"); // to get day
				}catch(ParseException ex){
					ex.printStackTrace();
				}
				
				// A cell gets day y only when y falls on that column's weekday; otherwise it stays
				// blank and has no listener. Example: if day 1 falls on weekday 3, cells 0 to 2 of
				// the first row are blank and cells 3 to 6 show 1 to 4. The y<daysInMonth test
				// short-circuits, so once the last day is placed getDay is not called again.
				if ((y<daysInMonth)&&(day2.getDay()==x)){
					if(day==y)
						selectView=textView;
					textView.setOnClickListener(createDayClickListener(y));
					textView.setText(y+"");
					++y;
				}

				layout.addView(textView);
				
				// Blank cells join the column list too, so weekly highlighting covers the whole
				// column.
				ArrayList list=(ArrayList)dayViewGroups.get(x);
				list.add(textView);
			}
			lineLayout.addView(layout);
		}
		
	
		// When day lies outside 1..daysInMonth-1, such as 31 with a bound of 31, no cell is
		// highlighted and selectDay is not called.
		if(selectView!=null){
			selectDay(day,selectView);
		}
		
		return (LinearLayout)updateView;
	}

	
	/**
	 * Builds four rows of two columns: labels, + buttons, number fields and - buttons, with the
	 * fields prefilled from currentHour and currentMinute. With isadd false, the hour column's
	 * button, field and button are disabled, so only the minutes can be edited. buildSchedulePanel
	 * passes false for hourly mode.
	 */
	public  LinearLayout buildTimePicker(boolean isadd){
		LinearLayout.LayoutParams lpee = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setLayoutParams(lpee);
		LinearLayout labelLayout = new LinearLayout(this);
		String[] hourminlab={
			getResources().getString(R.string.hourstr),
			getResources().getString(R.string.minstr)
		};
		int[] hourminids={
			hourViewId,
			minuteViewId
		};
		for(int x=0;x<hourminlab.length;x++)
		{
			TextView tv = new TextView(this);
			tv.setTextColor(Color.BLACK);
			tv.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams lpe = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT );
			lpe.weight=1;
			tv.setLayoutParams(lpe);
			tv.setTextSize(AppState.getInstance().textScale*20);
			tv.setText(hourminlab[x]);
			labelLayout.addView(tv);
		}
		ll.addView(labelLayout);
		int pad5 = (int)(20 * AppState.getInstance().scale);
		LinearLayout layout1 = new LinearLayout(this);
		for(int x=0;x<hourminids.length;x++){
			Button btn1 = new Button(this);
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT );
			lp1.weight=1;
			btn1.setLayoutParams(lp1);
			btn1.setTextSize(AppState.getInstance().textScale * 20);
			btn1.setPadding(pad5, pad5, pad5, pad5);
			btn1.setText("+");
			btn1.setId(hourminids[x]+1);
			btn1.setOnClickListener(new IncrementClickListener(this));
			
			if(!isadd){
				if(x==0)
				{
					btn1.setEnabled(false);
				}
			}

			layout1.addView(btn1);
		}
		ll.addView(layout1);

		LinearLayout layout2 = new LinearLayout(this);
		for(int x=0;x<hourminids.length;x++){
			EditText et = new EditText(this);
			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
			lp2.weight=1;
			et.setLayoutParams(lp2);
			et.setInputType(InputType.TYPE_CLASS_NUMBER);
			et.setTextSize(AppState.getInstance().textScale * 20);
			et.setPadding(pad5, pad5, pad5, pad5);
			// submitSchedule reads these fields back by id and parses them as base-10 integers.
			et.setText(x==0?currentHour+"":currentMinute+"");
			et.setId(hourminids[x]);
			
			if(!isadd){
				if(x==0)
				{
					et.setEnabled(false);
				}
			}
		
			layout2.addView(et);
		}
		ll.addView(layout2);

		LinearLayout layout3 = new LinearLayout(this);
		for(int x=0;x<hourminids.length;x++){
			Button btn2 = new Button(this);
			LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT );
			lp3.weight=1;
			btn2.setLayoutParams(lp3);
			btn2.setTextSize(AppState.getInstance().textScale * 20);
			btn2.setPadding(pad5, pad5, pad5, pad5);
			btn2.setText("-");
			btn2.setId(hourminids[x]+2);
			btn2.setOnClickListener(new DecrementClickListener(this));
			
			if(!isadd){
				if(x==0)
				{
					btn2.setEnabled(false);
				}
			}
		
			layout3.addView(btn2);
		}
		ll.addView(layout3);

		return ll;
	}
	
	
	/**
	 * Returns the states in deviceMap that match ff. "device" keeps states whose lowercased
	 * commandClasses or deviceType contains any of the listed substrings, "ipcam" keeps those
	 * whose commandClasses contains "ipcam", and any other ff returns an empty list. Each state is
	 * added at most once per call, in HashMap iteration order, which is not defined.
	 */
	public  ArrayList filterDevices(String ff){
		ArrayList key = new ArrayList();
		for(SchedulingSetState state : (Collection<SchedulingSetState>) deviceMap.values()){
			if(ff.equals("device")){
				if(state.commandClasses.toLowerCase().indexOf("command_class_switch_binary")>-1
					||state.commandClasses.toLowerCase().indexOf("command_class_switch_multilevel")>-1
					||state.commandClasses.toLowerCase().indexOf("command_class_thermostat")>-1
					||state.commandClasses.toLowerCase().indexOf("command_class_simple_av_control")>-1
					||state.deviceType.toLowerCase().indexOf("switch_multilevel")>-1
					||state.deviceType.toLowerCase().indexOf("switch_binary")>-1
					||state.deviceType.toLowerCase().indexOf("user-defined")>-1
					||state.deviceType.toLowerCase().indexOf("software")>-1
				){
					key.add(state);
				}
			}
			else if (ff.equals("ipcam")){
				if(state.commandClasses.toLowerCase().indexOf("ipcam")!=-1){
					key.add(state);
				}
			}
		}
		return key;
	}

	
	
	
	/**
	 * Shows the loading indicator and parses the layout XML first, so deviceTypes is ready before
	 * any device controls are built. It then adds a hidden save button to the title bar, builds
	 * the split pane and starts the loader. Without R.id.content no pane is built and the loader
	 * is not started.
	 */
	public void initViews(){
		AppState.getInstance().showLoading();
		parseLayoutXml();
		RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// -1 is RelativeLayout.TRUE, which anchors the save button to the right edge.
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
		
		RelativeLayout titleLayout=(RelativeLayout)findViewById(R.id.topLayout);
		if(titleLayout!=null){
			saveButton=new ImageView(this);
			saveButton.setImageResource(R.drawable.save);
			saveButton.setVisibility(View.GONE);
			saveButton.setLayoutParams(lp);
			saveButton.setOnClickListener(new RefreshClickListener2(this));
			// Index 1 puts the button after the title layout's first child.
			titleLayout.addView(saveButton,1);	
		}
		
		LinearLayout.LayoutParams lineLayoutParam=new LinearLayout.LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT );
		
		LinearLayout mainLayout=(LinearLayout)findViewById(R.id.content);
		if(mainLayout!=null){
			AppState.getInstance().applyPadding(mainLayout);
			
			LinearLayout secondLayout=new LinearLayout(this);
			secondLayout.setLayoutParams(lineLayoutParam);
			mainLayout.addView(secondLayout);
				
			LinearLayout leftLayout = new LinearLayout(this);
			leftLayout.setOrientation(LinearLayout.VERTICAL);
			secondLayout.addView(leftLayout);
			// Set after addView because the child has no layout params until a parent assigns
			// default ones.
			leftLayout.getLayoutParams().width = AppState.getInstance().screenWidth/4;
			deviceList=new ListView(this);
			leftLayout.addView(deviceList);
			
			int pad5 = (int)(20 * AppState.getInstance().scale);
			detailContainer = new LinearLayout(this);
			detailContainer.setLayoutParams(lineLayoutParam);
			detailContainer.setPadding(pad5, pad5, pad5, pad5);
			detailContainer.setOrientation(LinearLayout.VERTICAL);
			secondLayout.addView(detailContainer);
			
			// Started last, so deviceList and detailContainer already exist when the loader thread
			// runs.
			loadDevicesAsync();		
			
		}
		
	}

	
	/**
	 * Ids 109 to 114; modeIds lists them in the order of the repeat spinner labels and of the R
	 * codes 0 to 5 in submitSchedule.
	 */
	int hourlyMode=110;
	int weeklyMode=112;
	int monthlyMode=113;
	int annualMode=114;
	int noRepeatMode=109;
	int dailyMode=111;
	int[] modeIds={noRepeatMode,hourlyMode,dailyMode,weeklyMode,monthlyMode,annualMode};
	
	/**
	 * Taken from the clock when the activity is built. Date.getMonth is 0-based and getYear counts
	 * from 1900, hence the +1 and +1900.
	 */
	int currentMonth = (new Date()).getMonth() +1;
	int currentYear = (new Date()).getYear() + 1900;
	int currentDay = (new Date()).getDate();
	int currentHour = (new Date()).getHours();
	int currentMinute = (new Date()).getMinutes();
	
	
	/**
	 * The single cell currently painted blue with white text.
	 */
	View selectedDayView = null;
	ArrayList dayViewGroups =new ArrayList();
	
	/**
	 * Rebuilds scheduleContainer for mode: a navigation row with << and >> around the
	 * "-year/month-" label, the day grid, and the time picker. For hourly, daily and weekly modes
	 * the arrows are disabled and drawn at alpha 100, but their listeners are still attached.
	 */
	public void buildSchedulePanel(int mode){
		if(scheduleContainer!=null){
			actionMode=mode;
			scheduleContainer.removeAllViews();
			LinearLayout layout=new LinearLayout(this);
			layout.setOrientation(LinearLayout.VERTICAL);
			// The month and year reset to the current ones on every rebuild.
			currentMonth=(new Date()).getMonth()+1;
			currentYear=(new Date()).getYear()+1900;
			
			LinearLayout calendarLayout=new LinearLayout(this);
			calendarLayout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout navLayout=new LinearLayout(this);
			int pad10=(int)(10 * AppState.getInstance().scale);
			
			TextView prevView=new TextView(this);
			LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			lp.weight=1;
			prevView.setLayoutParams(lp);
			prevView.setTextColor(Color.BLACK);
			prevView.setTextSize(AppState.getInstance().textScale*20);
			prevView.setPadding(pad10, pad10, pad10, pad10);
			prevView.setText("<<");
			if(mode==hourlyMode||mode==dailyMode||mode==weeklyMode){
				prevView.setEnabled(false);
				prevView.setTextColor(Color.argb(100, 0, 0, 0));
			}
			prevView.setOnClickListener(new PreviousMonthClickListener(this,mode));
			navLayout.addView(prevView);
			
			TextView monthView=new TextView(this);
			monthView.setGravity(Gravity.CENTER);
			monthView.setLayoutParams(lp);
			monthView.setTextColor(Color.BLACK);
			monthView.setText("-"+currentYear+"/"+currentMonth+"-");
			monthView.setTextSize(AppState.getInstance().textScale*20);
			monthView.setId(monthLabelId);
			navLayout.addView(monthView);
			
			TextView nextView=new TextView(this);
			nextView.setGravity(Gravity.RIGHT);
			nextView.setLayoutParams(lp);
			nextView.setTextColor(Color.BLACK);
			nextView.setTextSize(AppState.getInstance().textScale*20);
			nextView.setPadding(pad10, pad10, pad10, pad10);
			if(mode==hourlyMode||mode==dailyMode||mode==weeklyMode){
				nextView.setEnabled(false);
				nextView.setTextColor(Color.argb(100, 0, 0, 0));
			}
			nextView.setText(">>");
			nextView.setOnClickListener(new NextMonthClickListener(this,mode));
			navLayout.addView(nextView);
			calendarLayout.addView(navLayout);
			
			// day bound is exclusive, so it is one more than the number of days
			int daysBound=31;
			// February gives its days this year plus one in no-repeat mode, and 30 in the modes
			// with no year, as the month buttons do. Months 1, 3, 5, 7, 8, 10 and 12 give 32, and
			// the rest give 31.
			if(currentMonth==2){
				// Example: if daysInMonth returns 28, no-repeat mode gets a bound of 29 and lists
				// days 1 to 28, while annual mode gets 30 and lists 1 to 29.
				daysBound=mode==noRepeatMode?StringUtils.daysInMonth(currentYear,currentMonth)+1:30;
			}
			else if(currentMonth<=7&&currentMonth%2==1||currentMonth>=8&&currentMonth%2==0){
				daysBound=32;
			}
			// currentDay is passed as the day to highlight, so the selection carries over to a new
			// mode when that day exists in the grid.
			LinearLayout dayGrid=buildDayGrid(daysBound,currentDay);
			if(dayGrid!=null){
				calendarLayout.addView(dayGrid);
				layout.addView(calendarLayout);
				if(mode==hourlyMode){
					layout.addView(buildTimePicker(false));
				}
				else{
					layout.addView(buildTimePicker(true));
				}
				scheduleContainer.addView(layout);
			}
		}
	}
	
	/**
	 * In weekly mode, first repaints the column of the old day's weekday transparent and then the
	 * new day's column yellow. In every mode, it then resets the old selected cell to black on
	 * transparent and paints the new one blue with white text on top of the yellow. currentDay is
	 * updated even when view is null.
	 */
	public void selectDay(int day,View view){
		if(actionMode==weeklyMode){
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			Date day1=null;
			
			try{
				// Reads the weekday of the old selection from currentDay before the assignment
				// further down overwrites it.
				day1 = sdf.parse(currentYear+"/"+(currentMonth)+"/"+String.format("%02d", currentDay)+" 00:00:00"); // to get day
			}catch(ParseException ex){
				ex.printStackTrace();
			}
			
			// Date.getDay gives 0 to 6, the same column index buildDayGrid used for dayViewGroups.
			ArrayList list=(ArrayList)dayViewGroups.get(day1.getDay());
			    if(list!=null){
			    	for(int x=0;x<list.size();x++){
			    		View textView=(View)list.get(x);    		
			    		if(textView!=null){
			    			textView.setBackgroundColor(Color.TRANSPARENT);
			    		}
			    	}
			     }
			
			try{
				day1 = sdf.parse(currentYear+"/"+(currentMonth)+"/"+String.format("%02d", day)+" 00:00:00");
			}catch(ParseException ex){
				ex.printStackTrace();
			}
			list=(ArrayList)dayViewGroups.get(day1.getDay());
			    
		    if(list!=null){
		    	for(int x=0;x<list.size();x++){
		    		View textView=(View)list.get(x);    		
		    		if(textView!=null){
		    			textView.setBackgroundColor(Color.YELLOW);
		    		}
		    	}
		     }
			
		}
		
		
		if(selectedDayView!=null){
			selectedDayView.setBackgroundColor(Color.TRANSPARENT);
			TextView textView=(TextView)selectedDayView;
			textView.setTextColor(Color.BLACK);
		}
		
		// submitSchedule sends this value as the day.
		this.currentDay = day;
		if(view!=null){
			view.setBackgroundColor(Color.BLUE);
			TextView textView=(TextView)view;
			textView.setTextColor(Color.WHITE);
			selectedDayView = view;
		}
		
	}
	
	/**
	 * Rebuilds the pane for the device stored under selectedDeviceKey: a repeat spinner, then
	 * action controls chosen by the first matching test in this order: software channel, binary
	 * switch, multilevel switch, thermostat, simple AV. A new empty scheduleContainer in a scroll
	 * view goes below them. With no device under the key, the pane stays empty and
	 * scheduleContainer is not replaced.
	 */
	public void showDeviceControls(SchedulingSetState state) {
		if (detailContainer != null) {
			detailContainer.removeAllViews();
			
			LinearLayout containerLayout=new LinearLayout(this);
			containerLayout.setPadding(0, 0, 0, 0);	

			Spinner spinner=new Spinner(this);
			// The labels follow the same order as modeIds; selections go to
			// ActivitySpinnerListener.
			spinner.setId(repeatSpinnerId);
			ArrayAdapter adapter=new ArrayAdapter(this,android.R.layout.simple_spinner_item,new String[]{
					getResources().getString(R.string.norepeat),
					getResources().getString(R.string.hourly),
					getResources().getString(R.string.daily),
					getResources().getString(R.string.weekly),
					getResources().getString(R.string.monthly),
					getResources().getString(R.string.annual),
			});
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner.setAdapter(adapter);
			spinner.setOnItemSelectedListener(new ActivitySpinnerListener(this));
			
			containerLayout.addView(spinner);
			
			
		 	SchedulingSetState st1= (SchedulingSetState)deviceMap.get(selectedDeviceKey);
			if(st1!=null){
				// Cleared for each device, so an earlier CH value is not sent unless it is set
				// again.
				channelParam = "";
				if(st1.channelName.toLowerCase().indexOf("software")>-1){
					TextView textView=new TextView(this);
					textView.setTextColor(Color.BLACK);
					textView.setGravity(Gravity.CENTER);
					LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
					lp.weight=1;
					textView.setLayoutParams(lp);
					textView.setText(R.string.deviceaction);
					textView.setTextSize(20*AppState.getInstance().textScale);
					containerLayout.addView(textView);
					
					// password holds the command list. Its last character is dropped, rows are
					// split on ";", and each command name is the part before "(". Example:
					// "a(x);b(y);" gives the rows "a(x)" and "b(y)" and the names "a" and "b", if
					// splitString cuts at every separator.
					String data=st1.password.substring(0,st1.password.length()>0?st1.password.length()-1:st1.password.length());
					String[] rows = StringUtils.splitString(data,";");
					String[] cmds=new String[rows.length];
					for(int x=0;x<rows.length;x++){
						String[] items =StringUtils.splitString(rows[x],"(");
						cmds[x]=items[0];
					}
					
					Spinner spinner2=new Spinner(this);
					spinner2.setId(commandSpinnerId);
					ArrayAdapter adapter2=new ArrayAdapter(this,android.R.layout.simple_spinner_item,cmds);
					adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spinner2.setAdapter(adapter2);
					containerLayout.addView(spinner2);

					LinearLayout paramContainer=new LinearLayout(this);
					paramContainer.setOrientation(LinearLayout.VERTICAL);
					// The listener gets the raw rows, the device, and paramContainer, which sits
					// below the command spinner.
					spinner2.setOnItemSelectedListener(new ChannelFieldsBuilder(this,paramContainer,rows,st1));
					containerLayout.addView(paramContainer);
				}
				else if(st1.commandClasses.toLowerCase().indexOf("command_class_switch_binary")>-1||st1.deviceType.toLowerCase().indexOf("switch_binary")>-1){
					TextView textView=new TextView(this);
					textView.setTextColor(Color.BLACK);
					textView.setGravity(Gravity.CENTER);
					LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
					lp.weight=1;
					textView.setLayoutParams(lp);
					textView.setText(R.string.deviceaction);
					textView.setTextSize(20*AppState.getInstance().textScale);
					containerLayout.addView(textView);
					
					Spinner spinner2=new Spinner(this);
					// Every branch uses commandSpinnerId, so submitSchedule finds whichever
					// command spinner is shown. Position 0 (on) and position 1 (off) are flipped
					// there to "1" and "0".
					spinner2.setId(commandSpinnerId);
					ArrayAdapter adapter2=new ArrayAdapter(this,android.R.layout.simple_spinner_item,new String[]{
						getResources().getString(R.string.on),
						getResources().getString(R.string.off)
					});
					adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spinner2.setAdapter(adapter2);
					containerLayout.addView(spinner2);
				}
				else if(st1.commandClasses.toLowerCase().indexOf("command_class_switch_multilevel")>-1||st1.deviceType.toLowerCase().indexOf("switch_multilevel")>-1){
					TextView textView=new TextView(this);
					textView.setTextColor(Color.BLACK);
					textView.setGravity(Gravity.CENTER);
					LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
					lp.weight=1;
					textView.setLayoutParams(lp);
					textView.setText(R.string.deviceaction);
					textView.setTextSize(20*AppState.getInstance().textScale);
					containerLayout.addView(textView);
					
					Spinner spinner2=new Spinner(this);
					spinner2.setId(commandSpinnerId);
					// Each label's digit equals its position, so the value sent is the digit
					// shown.
					ArrayAdapter adapter2=new ArrayAdapter(this,android.R.layout.simple_spinner_item,new String[]{
						"0","1","2","3","4","5","6","7","8","9"
					});
					adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spinner2.setAdapter(adapter2);
					containerLayout.addView(spinner2);
				}
				else if(st1.commandClasses.toLowerCase().indexOf("command_class_thermostat")>-1){
					TextView textView=new TextView(this);
					textView.setTextColor(Color.BLACK);
					textView.setGravity(Gravity.CENTER);
					LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
					lp.weight=1;
					textView.setLayoutParams(lp);
					textView.setText(R.string.deviceaction);
					textView.setTextSize(20*AppState.getInstance().textScale);
					containerLayout.addView(textView);
					
					Spinner spinner2=new Spinner(this);
					spinner2.setId(commandSpinnerId);
					// Labels run parallel to thermostatValues; submitSchedule maps the selected
					// position through that array.
					ArrayAdapter adapter2=new ArrayAdapter(this,android.R.layout.simple_spinner_item,thermostatModes);
					adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spinner2.setAdapter(adapter2);
					containerLayout.addView(spinner2);
				}
				else if ((st1.commandClasses.toLowerCase().indexOf("command_class_simple_av") > -1)){
						TextView textView=new TextView(this);
						textView.setTextColor(Color.BLACK);
						textView.setGravity(Gravity.CENTER);
						LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
						lp.weight=1;
						textView.setLayoutParams(lp);
						textView.setText(R.string.deviceaction);
						textView.setTextSize(20*AppState.getInstance().textScale);
						containerLayout.addView(textView);
												
						// Scans every row, so if several rows match, the last one wins.
						String[] rows=StringUtils.splitString(zoneData,"\n");
	 				    String zoneRow="";
						for(int x=0;x<rows.length;x++){
							// The row must start with "ZID=", the host and "\r", so host 1 does
							// not match a row for host 12.
							if(rows[x].indexOf("ZID="+st1.host+"\r")==0){
								zoneRow=rows[x];
							}
						}
					    
						int pad50 = (int)(10 * AppState.getInstance().scale);
					    TextView tv2=new TextView(this);
						tv2.setBackgroundResource(R.drawable.textview_border);
						tv2.setPadding(pad50, pad50, pad50, pad50);
						tv2.setTextColor(Color.BLACK);
						// Fixed id 987. It shows the first zone item and opens the dialog built by
						// createItemClickListener.
						tv2.setId(987);
						containerLayout.addView(tv2);
						
					    
						String[] rows2=null;
					    
						if(!zoneRow.equals("")){
							// Takes the second "\r"-separated field of the zone row and its value
							// after "=", then splits that on "-" into entries.
							rows2 = StringUtils.splitString(zoneRow,"\r");
							String[] rows3=StringUtils.splitString(StringUtils.splitString(rows2[1],"=")[1],"-");
							rows2=rows3;
						}
						
						ArrayList itemPos = new ArrayList();
						String[] rows4=null;
						if(rows2!=null){
							for(int x=0;x<rows2.length;x++){
								if(!rows2[x].equals(","))
								{
									if(rows2[x].equals(""))continue;
									String name="";
									String[] typedata = StringUtils.splitString(rows2[x],",");	
									// An entry with two comma pieces takes the first as its name,
									// and one with three or more takes the second. A one-piece
									// entry leaves the name empty and is skipped, as are empty
									// entries and ",".
									if(typedata.length==2){
										name=typedata[0];
									}
									else if(typedata.length>=2){
										name=typedata[1];
									}
									if(name.equals(""))continue;
									// The entry is stored with its 1-based position in rows2 in
									// front: entry "TV,2,0" at index 4 becomes "5,TV,2,0". Skipped
									// entries still count, so positions can jump.
									itemPos.add((x+1)+","+rows2[x]);
								}
							}
								
							rows4 = new String[itemPos.size()];
							
							for(int x=0;x<itemPos.size();x++){
								int typ=-1;
								int channel=-1;
								if(itemPos.get(x)!=null){
									String name="";
									String[] items = StringUtils.splitString((String)itemPos.get(x),",");
									// Three pieces are position, type and channel: "1,3,1" gives
									// typ 3, channel 1 and the label "<modestr> ( deviceTypes[3] ,
									// Port 2 )". Four or more are position, name, type and
									// channel: "5,TV,2,0" gives "TV ( deviceTypes[2] , Port 1 )".
									// The port is shown 1-based.
									if(items.length==3){
										typ = !items[1].trim().equals("")?Integer.parseInt(items[1]):-1;
										channel = !items[0].trim().equals("")?Integer.parseInt(items[0]):-1;
										channel = !items[2].trim().equals("")?Integer.parseInt(items[2]):-1;
										name = getResources().getString(R.string.modestr);
									}else if(items.length>=4){
										typ = !items[2].trim().equals("")?Integer.parseInt(items[2]):-1;
										channel = !items[0].trim().equals("")?Integer.parseInt(items[0]):-1;	
										channel = !items[3].trim().equals("")?Integer.parseInt(items[3]):-1;
										name = !items[1].trim().equals("")?items[1]:"";
									}
									
									// When typ is -1 the slot is left null.
									if(typ!=-1)
										rows4[x] =name+" ( "+deviceTypes[typ]+" , Port "+(channel+1)+" )";
								}
							}
					    
							View.OnClickListener itemClickListener=createItemClickListener(itemPos);
							tv2.setOnClickListener(itemClickListener);
						}
						
						if(rows4!=null&&rows4.length>0){
							// The text uses the type of the first item. This branch adds no
							// command spinner, so "39" becomes the V value through commandValue.
							if(itemPos.get(0)!=null){
								String[] items = StringUtils.splitString((String)itemPos.get(0),",");
								int typ = -1;
								if(items.length==3){
									typ = !items[1].trim().equals("")?Integer.parseInt(items[1]):-1;
								}else if(items.length>=4){
									typ = !items[2].trim().equals("")?Integer.parseInt(items[2]):-1;
								}
								if(typ!=-1)
									tv2.setText(deviceTypes[typ]+" "+"Power");
							}
							commandValue = "39";
						}
					}

				// Replaced for every device, so buildSchedulePanel must run after this to show a
				// calendar for the new device.
				scheduleContainer=new LinearLayout(this);
				scheduleContainer.setOrientation(LinearLayout.VERTICAL);
				
				ScrollView scrollView=new ScrollView(this);
				scrollView.addView(scheduleContainer);
			
				detailContainer.addView(containerLayout);
				detailContainer.addView(scrollView);
			}
			
		}
	}
	/**
	 * Binds the listener to day number y of the cell it is attached to.
	 */
	public View.OnClickListener createDayClickListener(int day){
		View.OnClickListener itemClickListener=new ItemClickListener2(this,day);
		
		return itemClickListener;
	}
	

	
	/**
	 * Runs CameraListLoader on a new plain thread; nothing here joins or cancels it.
	 */
	public void loadDevicesAsync(){
		Thread thread=new Thread(new CameraListLoader(this));
		thread.start();		
	}
	
	/**
	 * Appended as &CH= when non-empty; showDeviceControls resets it.
	 */
	String channelParam="";
	
	/**
	 * Builds a GET request with ID, S (YYMMDDHHmm), R (repeat code), V (command value) and an
	 * optional CH. It fetches the response through httpClient.get on the calling thread and
	 * reports the result only by messages to resultHandler. A bad hour or minute stops it before
	 * any request is made.
	 */
	public void submitSchedule(){
		
		// Gives codes 0 to 5 in modeIds order; any other actionMode sends an empty R.
		String Rstr=actionMode==noRepeatMode?"0":actionMode==hourlyMode?"1":actionMode==dailyMode?"2":actionMode==weeklyMode?"3":actionMode==monthlyMode?"4":actionMode==annualMode?"5":"";
		
		String dstr=currentYear+"";
		String mstr=String.format("%02d", currentMonth);
		if(this.currentDay<1){
			// no calendar day chosen: count back from the current weekday by the stored offset
			int x=this.currentDay+new Date().getDay();
			int deltaDay=-x;
	
			Date d0 = new Date();
			// Example: currentDay -2 on weekday 3 gives x = 1 and deltaDay = -1, so the date moves
			// back one day of 86400000 ms. currentDay is then overwritten with that date's day of
			// month.
			long time2=d0.getTime()+86400000L*deltaDay;
			Date d1 = new Date(time2);
			
			dstr=(d1.getYear()+1900)+"";
			mstr=String.format("%02d", (d1.getMonth()+1));
			this.currentDay=d1.getDate();
		}
		String dstr2=String.format("%02d", this.currentDay);
		
		TextView textView2=(TextView)findViewById(hourViewId);
		// Integer.parseInt throws on empty or non-numeric text, and that is reported as a date
		// format error.
		TextView textView3=(TextView)findViewById(minuteViewId);
		String hstr;
		String mnstr;
		try{
			// Pads hour and minute to two digits, so "7" becomes "07". If the hour view is
			// missing, both fall back to the current clock.
			hstr=textView2!=null?String.format("%02d", Integer.parseInt(textView2.getText().toString(),10)):String.format("%02d", new Date().getHours());
			mnstr=textView2!=null?String.format("%02d", Integer.parseInt(textView3.getText().toString(),10)):String.format("%02d", new Date().getMinutes());
		}catch(NumberFormatException ex){
			Message msg=new Message();
			msg.what=4;
			msg.obj=getResources().getString(R.string.dateformaterr);
			resultHandler.sendMessage(msg);
			return;
		}
	
		// Drops the first two digits of the four-digit year. Month 3, day 7, hour 9 and minute 5
		// then add "0307" and "0905", giving a ten-digit S.
		String YYstr=dstr.substring(2,dstr.length());
		
		// The default when no command spinner is shown: "39" after the AV branch, otherwise
		// whatever commandValue last held.
		String vstr=commandValue;
		
		SchedulingSetState device=(SchedulingSetState)deviceMap.get(selectedDeviceKey);

		Spinner spinner2=(Spinner)findViewById(commandSpinnerId);
		if(spinner2!=null){
			// When a command spinner is shown, its position replaces V.
			vstr=spinner2.getSelectedItemPosition()+"";
			if(device.channelName.toLowerCase().indexOf("software")!=-1){
				// V becomes the position, then "@@", then each field URL-encoded and followed by
				// "~@". Position 1 with a text "a b" and a selector at position 2 gives
				// "1@@a+b~@2~@". A selector whose value is "alias" sends its item text instead of
				// its position, and a field that throws is left out while the loop goes on.
				vstr=vstr+"@@";
				for(int x=0;x<parameterFields.size();x++){
					try{
						if(((FieldEntry)parameterFields.get(x)).input!=null){
							vstr=vstr+URLEncoder.encode(((FieldEntry)parameterFields.get(x)).input.getText().toString())+"~@";
						}
						else if (((FieldEntry)parameterFields.get(x)).selector!=null)
						{
							if((((FieldEntry)parameterFields.get(x)).value).equals("alias"))
							vstr=vstr+URLEncoder.encode(((FieldEntry)parameterFields.get(x)).selector.getSelectedItem().toString())+"~@";
							else
							vstr=vstr+URLEncoder.encode(((FieldEntry)parameterFields.get(x)).selector.getSelectedItemPosition()+"")+"~@";
						}
					}
					catch(Exception ex){}
				}
			}
			else if(device.commandClasses.toLowerCase().indexOf("command_class_switch_binary")>-1||device.deviceType.toLowerCase().indexOf("switch_binary")>-1){
				// On (position 0) is sent as "1" and off (position 1) as "0".
				vstr=vstr.equals("0")?"1":"0";
			}
			else if(device.commandClasses.toLowerCase().indexOf("command_class_thermostat")>-1){
				// Example: position 2 is sent as "3".
				vstr=thermostatValues[Integer.parseInt(vstr,10)];
			}
		}
		
		// Plain http to the configured host and port; selectedDeviceKey and channelParam are
		// inserted without URL encoding.
		String getString="http://" + AppConfig.hostAddress + ":"
		+ AppConfig.portNumber + "/cgi-bin/SetSchedule.cgi?ID="+selectedDeviceKey+"&S="+YYstr+""+mstr+""+dstr2+""+hstr+""+mnstr+"&R="+Rstr+"&V="+vstr;
		if(!channelParam.equals("")){
			getString=getString+"&CH="+channelParam;
		}
		
		
		String msgRes=httpClient.get(getString);
		// Success means the trimmed, lowercased response starts with "success".
		if(msgRes.trim().toLowerCase().indexOf("success")==0){
			Message msg=new Message();
			msg.what=2;
			resultHandler.sendMessage(msg);
		}
		else{
			Message msg=new Message();
			msg.what=4;
			String err=msgRes+"\r\n"+getString;
			// Failure codes are matched at the start of the untrimmed, lowercased response. An
			// unmatched failure shows the raw response followed by the request URL.
			if(msgRes.toLowerCase().indexOf("fail:504")==0){
				err=(getResources().getString(R.string.dateexpired));
			}
			else if(msgRes.toLowerCase().indexOf("fail:503")==0){
				err=(getResources().getString(R.string.alreadyhave));
			}
			else if(msgRes.toLowerCase().indexOf("fail:505")==0){
				err=(getResources().getString(R.string.dateformaterr));
			}
			else if(msgRes.toLowerCase().indexOf("fail:502")==0){
				err=(getResources().getString(R.string.dataerr)+"\r\n"+getString);
			}
			msg.obj=err;
			resultHandler.sendMessage(msg);
		}
		
	}

	
	String commandValue="";
	
	/**
	 * Empty until onCreate fills it with ten labels.
	 */
	String[] thermostatModes=new String[0];
	/**
	 * Runs parallel to thermostatModes and is indexed by the thermostat spinner's position.
	 */
	String[] thermostatValues={"5","0","3","1","2","6","8","7","9","10"};
	

	ArrayList avLayoutTypes=new ArrayList();
	
	Spinner modeSpinner=null;
	EditText inputField=null;
	
	
	
	public AdapterView.OnItemSelectedListener createSpinnerListener(){
		AdapterView.OnItemSelectedListener itemClickListener=new ModeVisibilityListener(this);
		return itemClickListener;
	}
	
	
	/**
	 * Parses layout XML, taken from StringUtils' lastMessage when that is non-empty or otherwise
	 * from the bundled AVLayout.xml, and collects the type of each root element child in order.
	 * Any exception is logged, and deviceTypes is rebuilt from whatever was collected before it.
	 */
	public void parseLayoutXml(){
		try{
			avLayoutTypes=new ArrayList();
			DocumentBuilderFactory factory=DocumentBuilderFactory.newInstance();
			// setFeature throws on parsers that lack a feature. Ignoring that lets parsing go
			// ahead with entity expansion still turned off.
			try{
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			}catch(Exception ex){
			}
			factory.setExpandEntityReferences(false);
		    DocumentBuilder builder = factory.newDocumentBuilder(); 
		    Document doc =null;
			if(StringUtils.getInstance().lastMessage.equals("")){
				doc = builder.parse(this.getClassLoader().getResourceAsStream("AVLayout.xml"));
			}
			else{
		    	// The string's bytes are taken in the platform default charset.
		    	ByteArrayInputStream stream=new ByteArrayInputStream(StringUtils.getInstance().lastMessage.getBytes());
		    	doc=builder.parse(stream);
		    }
		    Element root=doc.getDocumentElement(); 
			
		    NodeList itemNodes= root.getChildNodes();
		    
		    for(int x=0;x<itemNodes.getLength();x++){
		    	Node itemNode=(Node)itemNodes.item(x);
		    	// Only element children count, so whitespace text nodes do not shift the indexes
		    	// in deviceTypes. A missing type attribute is stored as "" by DOM getAttribute.
		    	if(itemNode.getNodeType()==Node.ELEMENT_NODE){
		    		Element elm=(Element)itemNode;
		    		String type=elm.getAttribute("type");
		    		avLayoutTypes.add(type);
		    				    		
		    		
		    		NodeList subNodes= elm.getChildNodes();
		    		for(int y=0;y< subNodes.getLength();y++){
		    			Node node2= (Node)subNodes.item(y);
		    			if(node2.getNodeType()==Node.ELEMENT_NODE){
		    				Element elm2=(Element)node2;
		    				String name=elm2.getTagName();
		    				String width=elm2.getAttribute("width");
		    				String ff=elm2.getAttribute("ff");
		    			}
		    		}
		    	}
		    	
		    }
			
			
	    }catch(Exception ex){
	    	Log.w("xml e", (ex.toString()+"--"));
	    }
	    
	    // Runs after the catch, so a failure midway leaves deviceTypes with the types read so far,
	    // or empty.
	    if(avLayoutTypes!=null){
	    	deviceTypes=new String[avLayoutTypes.size()];
	    	for(int x=0;x<avLayoutTypes.size();x++){
	    		deviceTypes[x]=(String)avLayoutTypes.get(x);
	    	}
	    }
	}
		


	/**
	 * Sets the window flags and content view, prepares the HTTP client and AppState, fills the
	 * thermostat labels, and then builds the views. initViews reads AppState's scale, textScale
	 * and screenWidth, so AppState.init must come before it.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);  
		// Keeps the screen on while this window is visible.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
		setContentView(R.layout.main);
		httpClient=HttpRequester.getInstance();	
		
		httpClient.user=AppConfig.userName;
		httpClient.pwd=AppConfig.password;
		
		
		Bundle data=this.getIntent().getExtras();
		intentKey=data.getString("key")!=null?data.getString("key"):"";
		if(savedInstanceState!=null){
			Log.w("save", "ok");
		}
		else{
			Log.w("save", "null");
		}
		
		AppState.getInstance().init(this);
		// Ten labels in the same order as thermostatValues, filled before any thermostat controls
		// can be built.
		thermostatModes=new String[]{
			getResources().getString(R.string.poweronstr),
			getResources().getString(R.string.poweroffstr),
			getResources().getString(R.string.auto),
			getResources().getString(R.string.heat),
			getResources().getString(R.string.cool),
			getResources().getString(R.string.fan),
			getResources().getString(R.string.dry),
			getResources().getString(R.string.furnace),
			getResources().getString(R.string.moist),
			getResources().getString(R.string.autochange),
		};
		initViews();
	}

	/**
	 * The lifecycle overrides from here on only log and call super, except onResume.
	 */
	@Override
	protected void onDestroy() {
		Log.w("onDestroy","=====onDestroy");
		super.onDestroy();
	}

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
		// Registers this activity with StringUtils and AppState before the framework's resume.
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

}
