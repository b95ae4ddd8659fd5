/*
 * Builds a remote-control screen from an XML layout and sends commands when its buttons are
 * tapped. The layout comes from the gateway's last message, or from the bundled AVLayout.xml when
 * there is none. onCreate reads connection settings and intent extras, then buildLayout calls
 * loadLayoutXml to fill sectionMap and sectionNames. After that it does one of three things: in
 * software mode it adds a learn checkbox and a section spinner, in learnAv mode it shows the
 * section picked by type, and otherwise it starts a background fetch. showSection turns one
 * section's TextStyle2 entries into ButtonLayout specs and then into positioned views on
 * contentLayer. The options menu lists the strings in items as modes or opens RemoteSetActivity,
 * and coming back from it restarts the fetch.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RemoteActivity extends BaseActivity {

	
	/**
	 * Assigned in onCreate right before buildLayout runs.
	 */
	CommandSender client = null;
	
	
	/**
	 * Copied from the intent extras in onCreate; type is a zero-based section index used in
	 * learnAv mode and defaults to "1", and function defaults to empty.
	 */
	String key="",zid="",type="",function="",file="";
	/**
	 * Read from the "ch" extra; Bundle.getInt gives 0 when the caller did not put it, and
	 * RemoteGridActivity does not put it.
	 */
	int currentIndex=1;

	
	
	HttpRequester httpClient=null;
	DatabaseManager serverConfig = null;	
	
	/**
	 * opFilter is the "op" extra wrapped in commas so showSection can test whole codes with
	 * indexOf; it stays empty outside software mode, and initNum and chsel are read only outside
	 * software mode.
	 */
	String host="",port="",account="",password="",initNum="",opFilter="";
	int chsel=-1;

	
	
	
	AlertDialog dialog=null;
	
	
	
	/**
	 * True only when the "software" extra is the string "true"; it switches buildLayout to the
	 * checkbox-and-spinner bar and makes showSection dim buttons whose code is not in opFilter.
	 */
	boolean software=false;
	
	/**
	 * Fit factors against an 800 by 392 design area, computed in onCreate.
	 */
	float scaleX=1.0f,scaleY=1.0f,scale=1.0f;

	/**
	 * Holds the button views of the current section; showSection clears it before each redraw.
	 */
	FrameLayout contentLayer=null;
	
	
	/**
	 * sectionTypes keeps section names in document order and feeds sectionNames, which backs the
	 * spinner and the menu labels; sectionMap maps each name to its KeyGroupInfo, and a repeated
	 * name keeps the last section parsed.
	 */
	ArrayList sectionTypes=new ArrayList();
	HashMap sectionMap=new HashMap();
	String sectionNames[];
	
	
	
	/**
	 * Strings of the form "mode,section,port" that menu item 0 turns into labels.
	 */
	ArrayList items=new ArrayList();
	
	Handler handler=new RemoteHandler(this);
	
	/**
	 * showSection passes the button's learn code as file; the listener constructor takes file
	 * before key.
	 */
	public View.OnClickListener createClickListener(String key,String file,String tip){
		return new SendCommandClickListener(this,file,key,tip);
	}

	protected AdapterView.OnItemClickListener createItemClickListener(AlertDialog dialog){
		return new DialogItemClickListener(this,dialog);
	}
	
	
	/**
	 * Request code 100 is the RemoteSetActivity launch from menu item 1; on return, whatever the
	 * result code, the fetch runs again.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	    switch (requestCode) {
	    	case 100://back from RemoteSetActivity
	    		startFetch();
	    		break;
	    }
	}
	
	/**
	 * Must run after onCreate has set function, type, software and opFilter, since each branch
	 * depends on them; loadLayoutXml runs first so sectionNames exists for the spinner and for the
	 * learnAv lookup.
	 */
	public void buildLayout(){

		loadLayoutXml();
		
		
		LinearLayout contentLayout=(LinearLayout)findViewById(R.id.content);

		if(function.equals("learnAv"))contentLayout.setBackgroundColor(Color.RED);
		
		//card canvas
		contentLayer=new FrameLayout(this);
		contentLayer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		
		// The layer fills the content area, so this top padding keeps buttons below the title bar;
		// with an AppState scale of 2 it is 120 pixels.
		int tHeight=(int)(60*AppState.getInstance().scale);//titlebar height offset
		contentLayer.setPadding(0, tHeight, 0, 0);
		
		// Index 0 places the layer ahead of the content layout's existing children.
		contentLayout.addView(contentLayer,0);
				
		//hide the bottom bar
		RelativeLayout tempLayout=(RelativeLayout)findViewById(R.id.bottomLayout);
		tempLayout.setVisibility(View.GONE);
		
		if(software){
			RelativeLayout topLayout=(RelativeLayout)findViewById(R.id.topLayout);

			LinearLayout ll=new LinearLayout(this);
			
			int padding=(int)(10*AppState.getInstance().scale);
			
			
			RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// -1 is RelativeLayout.TRUE, which pins the bar to the parent's right edge.
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
			layoutParams.setMargins(padding, padding, padding, padding);
			ll.setLayoutParams(layoutParams);
			
						
			CheckBox check=new CheckBox(this);
			ll.addView(check);
			check.setOnCheckedChangeListener(new LearnAvCheckListener(this));
			
			TextView tv=new TextView(this);
			tv.setText("學習");
			tv.setTextSize(20*AppState.getInstance().textScale);
			tv.setTextColor(Color.BLACK);
			ll.addView(tv);
			
			Spinner secSelect=new Spinner(this);
			
			// The spinner lists every parsed section name; a choice is handled by
			// ItemSelectionListener.
			ArrayAdapter<String> adapter=new ArrayAdapter<String>(this,R.layout.spinner_style,sectionNames);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			secSelect.setAdapter(adapter);
			secSelect.setOnItemSelectedListener(new ItemSelectionListener(this));
			
			ll.addView(secSelect);
			
			topLayout.addView(ll,1);
			
		}
		else if(function.equals("learnAv")){

			// type indexes sectionNames from zero, so the default "1" shows the second section; a
			// number outside the parsed sections throws.
			showSection(sectionNames[Integer.parseInt(type,10)]);
			AppState.getInstance().hideLoading();

		}
		else{
			
			// Any other function loads data on a background thread instead of drawing a section
			// here.
			startFetch();
			
			
		}
		
		
	}
	
	
	
	
	/**
	 * Redraws contentLayer with one section's buttons in two passes: first each TextStyle2 becomes
	 * a ButtonLayout spec with its click listener, then each spec becomes a view placed by
	 * absolute margins. The name must be a key that loadLayoutXml put in sectionMap.
	 */
	public void showSection(String section){
		
		contentLayer.removeAllViews();

		
		
		KeyGroupInfo section1=(KeyGroupInfo)sectionMap.get(section);

		ArrayList buttonArray=section1.items;
		
		
		
		ArrayList tempList=new ArrayList();
		

		LinearLayout contentLayout=(LinearLayout)findViewById(R.id.content);
		// In learnAv mode the background stays red for every section; otherwise the KeyGroupInfo's
		// index value serves as the colour.
		if(function.equals("learnAv"))contentLayout.setBackgroundColor(Color.RED);
		else contentLayout.setBackgroundColor(section1.index);
		
		
		
		for(int i=0;i<buttonArray.size();i++){
			TextStyle2 buttonData=(TextStyle2) buttonArray.get(i);
						
				ButtonLayout tempButton=new ButtonLayout(this,buttonData.str,
						buttonData.width,
						buttonData.height,
						buttonData.left,
						buttonData.top);

				tempButton.type=buttonData.tag;
				tempButton.textColor=buttonData.fontColor;
				tempButton.fillColor=buttonData.backColor;
				
				tempButton.textSize=buttonData.fontSize;

				tempButton.value=buttonData.key;
				tempButton.extra=buttonData.learn;

				
				// Text buttons use the layout resource chosen in loadLayoutXml; every other tag
				// resolves its src as a drawable name, and getIdentifier returns 0 when no
				// drawable has that name.
				if(tempButton.type.equals("text")){
					tempButton.layoutId=buttonData.backRes;
				}
				else{
					tempButton.layoutId=(getResources().getIdentifier("drawable/"+buttonData.src,
							null, getPackageName()));
				}
				// A button with neither key nor learn code gets no listener and ignores taps; an
				// empty tip falls back to the button label.
				if(buttonData.key.equals("")&&buttonData.learn.equals("")){}//no key and no learn code: no click listener
				else tempButton.clickListener=createClickListener(buttonData.key,buttonData.learn,(buttonData.tip.equals(""))?buttonData.str:buttonData.tip);
				
				tempList.add(tempButton);
				
				
		}
		
		//add the views in list order
		for(int i=0;i<tempList.size();i++){

			ButtonLayout buttonSpec=(ButtonLayout)tempList.get(i);

			// "text", "round" and "rect" draw as RoundedTextView. Every other tag draws as an
			// ImageView using the resolved drawable.
			if(buttonSpec.type.equals("text")||buttonSpec.type.equals("round")||buttonSpec.type.equals("rect")){//text button
				RoundedTextView tb=new  RoundedTextView(this);

				tb.setLabel(buttonSpec.label);
				tb.setGravity(buttonSpec.gravity);
				tb.setFillColor(buttonSpec.fillColor);
				
				// Tags were lowercased during parsing; "round" gets a 180 radius, "rect" gets 12,
				// and "text" keeps the view's default corners.
				if(buttonSpec.type.toLowerCase().equals("round"))tb.setCornerRadius(180.0f);
				else if(buttonSpec.type.toLowerCase().equals("rect"))tb.setCornerRadius(12.0f);

				// The XML font size, 25 by default, is multiplied by the app's text scale.
				tb.setBaseTextSize(buttonSpec.textSize*AppState.getInstance().textScale);
				tb.setTextColor(buttonSpec.textColor);

				
				
				// In software mode a button is active only if its code appears whole in opFilter,
				// using the learn code in learnAv mode and the key otherwise. With opFilter
				// ",12,15," key "15" matches ",15,", but key "1" does not, so it is drawn at 30%
				// alpha and gets no listeners.
				boolean goal=true;
				
				if(software){
					goal=false;
					if(function.equals("learnAv")){
						if(opFilter.indexOf(","+buttonSpec.extra+",")!=-1)goal=true;
					}
					else{
						if(opFilter.indexOf(","+buttonSpec.value+",")!=-1)goal=true;
					}
					
					if(goal==false)tb.setAlpha(0.3f);

				}
				if(goal){
					
					if(buttonSpec.clickListener!=null)tb.setOnClickListener(buttonSpec.clickListener);
					if(buttonSpec.touchListener!=null)tb.setOnTouchListener(buttonSpec.touchListener);
					
				}

				
				
				// Width, height and offsets come straight from the XML; LEFT|TOP gravity makes the
				// margins act as coordinates from the layer's padded top-left corner.
				FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(buttonSpec.width,buttonSpec.height);
				layoutParams.gravity=Gravity.LEFT|Gravity.TOP;
				layoutParams.leftMargin=buttonSpec.left;
				layoutParams.topMargin=buttonSpec.top;
				contentLayer.addView(tb,layoutParams);				
				

			}
			else{
				
				ImageView im=new ImageView(this);
				im.setBackgroundResource(buttonSpec.layoutId);

				// Same enable test as in the text-button branch.
				boolean goal=true;
				if(software){
					goal=false;
					if(function.equals("learnAv")){

						if(opFilter.indexOf(","+buttonSpec.extra+",")!=-1)goal=true;
					}
					else{
						if(opFilter.indexOf(","+buttonSpec.value+",")!=-1)goal=true;
					}
					
					if(goal==false)im.setAlpha(0.3f);
					
				}
				
				

				
				if(goal){
					if(buttonSpec.clickListener!=null)im.setOnClickListener(buttonSpec.clickListener);
					if(buttonSpec.touchListener!=null)im.setOnTouchListener(buttonSpec.touchListener);
				}
				
				FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(buttonSpec.width,buttonSpec.height);
				layoutParams.gravity=Gravity.LEFT|Gravity.TOP;
				layoutParams.leftMargin=buttonSpec.left;
				layoutParams.topMargin=buttonSpec.top;
				contentLayer.addView(im,layoutParams);				
			
				
				

			}
			
		}
		
	}
	
	
	/**
	 * Parses the layout into sectionTypes and sectionMap. Each element child of the root is a
	 * section named by its type attribute, and each element child of a section is one button. The
	 * button's tag, position, colours, size, resources, key, learn code, label and tip go into a
	 * TextStyle2.
	 */
	public void loadLayoutXml(){
		
		try{
			// Only sectionTypes is reset; sectionMap is not cleared, so a reload replaces its
			// entries by name.
			sectionTypes=new ArrayList();
			DocumentBuilderFactory  docBuilderFactory =  DocumentBuilderFactory.newInstance();

			DocumentBuilder docBuilder = null;

			Document doc = null;
			docBuilder = docBuilderFactory.newDocumentBuilder();
			// The gateway's layout when it sent one, as the grid and the settings use, else the bundled one.
			if(StringUtils.getInstance().lastMessage.equals(""))
				doc = docBuilder.parse(this.getClassLoader().getResourceAsStream("AVLayout.xml"));
			else
				doc = docBuilder.parse(new ByteArrayInputStream(StringUtils.getInstance().lastMessage.getBytes()));
			Element root=doc.getDocumentElement();
	        NodeList section=root.getChildNodes();
	        
	        
	        
	        for(int x=0;x<section.getLength();x++){
	           Node tempNode=(Node)section.item(x);
	   		   if(tempNode.getNodeType() == Node.ELEMENT_NODE){
	   		      ArrayList tempList=new ArrayList();
	   		      
	   		      Element tempElement=(Element)tempNode;
	         		        	
	        	  String sectionToken=tempElement.getAttribute("type");
	        		
        		  sectionTypes.add(sectionToken);
	        	 
	        	  NodeList nodeList=tempElement.getChildNodes();
	        	  
	        	  for(int y=0;y<nodeList.getLength();y++){
	        		  Node tempNode2=(Node)nodeList.item(y);
	        		  if(tempNode2.getNodeType()==Node.ELEMENT_NODE){

	        			  TextStyle2 tempButton=new TextStyle2(this);
	        			  Element tempElement2=(Element)tempNode2;

	        			  
	        			  
	        			  // Lowercasing lets showSection compare tags as "image", "text", "round"
	        			  // and "rect" whatever case the XML uses.
	        			  tempButton.tag=tempElement2.getTagName().toLowerCase();

	        			  // Missing numeric attributes become 0; a present but non-numeric value
	        			  // throws and ends parsing through the catch below.
	        			  tempButton.width=(tempElement2.getAttribute("width").equals(""))?0:Integer.parseInt(tempElement2.getAttribute("width"));
	        			  tempButton.height=(tempElement2.getAttribute("height").equals(""))?0:Integer.parseInt(tempElement2.getAttribute("height"));	        			  
	        			  tempButton.top=(tempElement2.getAttribute("top").equals(""))?0:Integer.parseInt(tempElement2.getAttribute("top"));
	        			  tempButton.left=(tempElement2.getAttribute("left").equals(""))?0:Integer.parseInt(tempElement2.getAttribute("left"));
	        			  // Defaults are black text, a white fill and font size 25; an unparseable
	        			  // colour throws like a bad number.
	        			  tempButton.fontColor=(tempElement2.getAttribute("fontcolor").equals(""))?Color.BLACK:Color.parseColor(tempElement2.getAttribute("fontcolor"));
	        			  tempButton.backColor=(tempElement2.getAttribute("backcolor").equals(""))?Color.WHITE:Color.parseColor(tempElement2.getAttribute("backcolor"));
	        			  tempButton.fontSize=(tempElement2.getAttribute("fontsize").equals(""))?25.0f:Float.parseFloat(tempElement2.getAttribute("fontsize"));	        			  
	        			  
	        			  // Buttons without backresource use the textview_click layout as their
	        			  // background.
	        			  int backgroundResource=getResources().getIdentifier("layout/textview_click", null, getPackageName());
	        			  
	        			  if(!tempElement2.getAttribute("backresource").equals("")){
	        				  backgroundResource=(getResources().getIdentifier("layout/"+
	        						  tempElement2.getAttribute("backresource"), null, getPackageName()));
	        			  }
	        			  tempButton.backRes=backgroundResource; 

	        			  
	        			 
	        			  tempButton.key=tempElement2.getAttribute("key");
	        			  tempButton.learn=tempElement2.getAttribute("learn");
	        			  
	        			  
	        			  if(tempButton.tag.equals("image")){
	        				  tempButton.src=tempElement2.getAttribute("src");
	        			  }else{
	        				  // Turns the two-character escapes \n and \r written in the attribute
	        				  // into real line breaks.
	        				  tempButton.str=tempElement2.getAttribute("str").replace("\\n","\n").replace("\\r","\r");
	        			  }
	        			  tempButton.tip=tempElement2.getAttribute("tip");
	        			  
	        			  tempList.add(tempButton);

	        			  
	        		  }
	        	  }

	        	  String titleColor=tempElement.getAttribute("backcolor");
	        	  if(!titleColor.equals("")){
	 				 // Each section is stored with its backcolor, or fully transparent when that
	 				 // attribute is absent.
	 				 sectionMap.put(sectionToken, new KeyGroupInfo(this,
	 						Color.parseColor(titleColor), tempList));
	        	  }
	        	  else sectionMap.put(sectionToken,new KeyGroupInfo(this, Color.parseColor("#00000000"), tempList));
	        
	                  
	   		   }
	        }
			
		}
		catch(Exception e){
			// Any failure, whether a parse error or a bad number or colour, is only logged; types
			// already added to sectionTypes stay there.
			Log.w("xml e", e.toString()+"--");
		}


			
		// Built after the try, so sectionNames always exists and is empty when nothing parsed.
		sectionNames=new String[sectionTypes.size()];
		for(int i=0;i<sectionTypes.size();i++){
			sectionNames[i]=(String)sectionTypes.get(i);
		}
		
		
		
		
	}
	
	


	
	
	/**
	 * Starts a new thread running ParseRemoteDataTask on every call; it is called from
	 * buildLayout's default branch and after RemoteSetActivity returns.
	 */
	public void startFetch(){

		Thread workThread=new Thread(new ParseRemoteDataTask(this));
		workThread.start();
		
	}
	
	
	
	/**
	 * Requests the avData table from the gateway's getDB.cgi, using the host and port set in
	 * onCreate, and URL-decodes the reply as UTF-8. It returns an empty string when decoding fails
	 * or when the reply starts with "Fail:", so callers can treat empty as no data.
	 */
	public String fetchDbData(){

		String tempString="";
		try{
			Log.w("remote","http://"+host+":"+port+
					"/cgi-bin/getDB.cgi?TN=avData&R="+0);
			String getString=httpClient.get(
					"http://"+host+":"+port+
					"/cgi-bin/getDB.cgi?TN=avData&R="+0);
			Log.w("--", getString+"++");
			tempString=URLDecoder.decode(getString,"utf-8");
		
		}catch (UnsupportedEncodingException | IllegalArgumentException e1) {}
    	
    	tempString=(tempString.indexOf("Fail:")==0)?"":tempString;
		
    	
		return tempString;

	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
        
		setContentView(R.layout.main);
		
		int tHeight=(int)(60*AppState.getInstance().scale)+10;
		
		// Fits an 800 by 392 design area into the screen below the title bar. With width 1600,
		// height 860 and AppState scale 2, tHeight is 130, scaleX is 2.0 and scaleY is 730/392 ≈
		// 1.86, so scale takes the smaller value, 1.86.
		scaleX=AppState.getInstance().screenWidth/(float) 800;
		scaleY=(AppState.getInstance().screenHeight-tHeight)/(float)392;
		
		scale=(scaleX<scaleY)?scaleX:scaleY;
		
        host=AppConfig.hostAddress;
        port=AppConfig.portNumber;
        account=AppConfig.userName;
        password=AppConfig.password;
        
        // The shared HTTP client gets this screen's account and password before any fetch starts.
        httpClient = HttpRequester.getInstance();
        httpClient.user=account;
        httpClient.pwd=password;
        
        if(savedInstanceState!=null){
        	Log.w("save", "ok");
        }
        else Log.w("save", "null");

        // Initialised before buildLayout, which reads AppState's scale values and loading state.
        AppState.getInstance().init(this);
        dialog=StringUtils.createMessageDialog(this, getResources().getText(R.string.loading).toString(), false);
        Bundle bundleData=getIntent().getExtras();	        
        
	    // The launching intent must carry extras; key, zid and file are later forwarded to
	    // RemoteSetActivity.
	    key=bundleData.getString("key");
	    zid=bundleData.getString("zid");
	    file=bundleData.getString("file");	    
		
	    

	    // Only the exact string "true" turns on software mode; a missing extra counts as false.
	    software=(bundleData.getString("software")!=null)?(bundleData.getString("software").equals("true")):false;
	    
	    if(software){
	    	String opWord=(bundleData.getString("op")!=null)?bundleData.getString("op"):"";

	    	// For example, op "3,7" becomes ",3,7,", so "3" cannot match inside a longer code such
	    	// as "33".
	    	opFilter=","+opWord+",";
	    }
	    else{
	        initNum=bundleData.getString("initNum");
	        chsel=bundleData.getInt("chsel");
	    }
	    
		Log.w("get Zid", zid+"--");
		currentIndex=bundleData.getInt("ch");
		type=(bundleData.getString("type")!=null)?bundleData.getString("type"):"1";
		function=(bundleData.getString("function")!=null)?bundleData.getString("function"):"";
		client=new CommandSender(this);
        buildLayout();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item){  
		
        switch(item.getItemId()){
	        case 0:	        	
	        	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        	
	        	ListView modeListView = new ListView(this);
	        	
	        	// Each entry is split three times by position; a malformed entry, or a section
	        	// number beyond sectionNames, throws here.
	        	String modes[]=new String[items.size()];
	        	
	        	
	        	for(int i=0;i<items.size();i++){
	        		   // Each items entry is "mode,section,port" with zero-based numbers. For
	        		   // "0,2,1" the label shows mode 1, the third section name and Port 2.
	        		   int sectionIndex=Integer.parseInt(StringUtils.splitString((String)items.get(i), ",")[1],10);

	        		   int modeIndex=Integer.parseInt(StringUtils.splitString((String)items.get(i), ",")[0],10);

	        		   int method=Integer.parseInt(StringUtils.splitString((String)items.get(i), ",")[2],10);
	        		   modeIndex++;
	        		   method++;
	        		   
		        	   modes[i]=getResources().getString(R.string.modestr)+" "+modeIndex+" ( "+sectionNames[sectionIndex]+ " , Port "+method+" )";
				}
	        	
	        	
	        	
	        	modeListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, modes));
	        	builder.setView(modeListView);
	        	builder.setTitle(R.string.selavmodelist);
	        	AlertDialog modeDialog = builder.create();
		        modeDialog.show();
		        
		        modeListView.setOnItemClickListener(createItemClickListener(modeDialog));
	        	break;
	
	        case 1:

	        	// Opens the settings screen with this remote's identifiers and function; request
	        	// code 100 makes onActivityResult restart the fetch on return.
	        	Intent intent=new Intent();
				Bundle bundle=new Bundle();
				bundle.putString("zid", zid);
				bundle.putString("key", key);
				bundle.putString("file", file);
				bundle.putString("function", function);
				intent.setClass(this,RemoteSetActivity.class);
				intent.putExtras(bundle);
              
       		 	String act = intent.getClass().toString();
       		 	if(act!=null){
       		 		startActivityForResult(intent,100);
       		 	}

	        	break;

        }
        
        // Both cases still pass the item on to the superclass.
        return super.onOptionsItemSelected(item);  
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
		// Registers this screen as the current activity with both singletons each time it comes to
		// the front.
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
