/*
 * Shows a grid of remote channels, and a tapped cell opens either that channel's RemoteActivity or
 * the settings screen. onCreate copies connection settings into the shared HttpRequester and calls
 * initViews. initViews adds the GridView with its adapter and click listener, reads key, zid and
 * file from the intent, and calls refreshData. refreshData clears items and loads data on a worker
 * thread through LoadAvDataTask. loadSectionNames reads only section names from the same layout
 * source that RemoteActivity uses, and returning from settings calls refreshData again.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RemoteGridActivity extends BaseActivity {

	GridAdapter adapter;
	
	String host="",port="",account="",password="",dbNumbers="",key="",zid="",file="",initNum="",avData="",avLine="";

	
	DatabaseManager config = null;

	GridView gridView = null;

	AlertDialog loadingDialog=null;

	
	HttpRequester httpClient=null;
	String sectionNames[];
	
	ArrayList items=new ArrayList(); 
	
	Handler handler=new GridDataHandler(this);
	
	
	private AdapterView.OnItemClickListener itemClickListener = new GridItemClickListener2(this);
	
	
	
	/**
	 * A channelkey of "setting" opens RemoteSetActivity with request code 100; any other key must
	 * parse as an integer and becomes chsel. The RemoteActivity intent carries no software or
	 * function extra, so that screen takes its default branch and starts its own fetch.
	 */
	final void openChannel(String channelkey,int initNum){

		StringUtils.getInstance().playClickFeedback();
		Intent intent=new Intent();
		Bundle bundle=new Bundle();
 
		bundle.putString("key", key);
		bundle.putString("zid", zid);
		bundle.putString("file", file);
		
		
		if(channelkey.equals("setting")){


			intent.setClass(this,RemoteSetActivity.class);
			intent.putExtras(bundle);
 		 	startActivityForResult(intent,100);
			
			
		}
		else{
			
			bundle.putInt("chsel", Integer.parseInt(channelkey,10));
			// initNum travels as a string, which matches RemoteActivity's getString.
			bundle.putString("initNum", initNum+"");

			intent.setClass(this,RemoteActivity.class);
			intent.putExtras(bundle);
	 		startActivity(intent);
			
		}
		

	}
	
	
	

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
	    case 100://back from RemoteSetActivity
		    refreshData();
		break;
        }
    }
	
	public void initViews(){
		LinearLayout layout=(LinearLayout)findViewById(R.id.content);		
		gridView = new GridView(this);
		
		gridView.setOnItemClickListener(itemClickListener);
		
		// Landscape uses the configured column count; portrait always uses two columns.
		if(AppState.getInstance().screenWidth>AppState.getInstance().screenHeight){	
			gridView.setNumColumns(AppConfig.maxItemsPerRow);
		}
		else{
			gridView.setNumColumns(2);
		}
		
		// Index 0 puts the grid ahead of the content layout's existing children.
		layout.addView(gridView,0);
		
		adapter=new GridAdapter(this);
		gridView.setAdapter(adapter);

		Bundle b=getIntent().getExtras();	        
	    
	    key=b.getString("key");
	    zid=b.getString("zid");
	    file=b.getString("file");	    
	    refreshData();

		
	}
	
	
	public void refreshData(){
		// A fresh list, so entries from an earlier load are gone as soon as refreshing starts.
		items=new ArrayList();		
		AppState.getInstance().showLoading();
		
		
		Thread workThread=new Thread(new LoadAvDataTask(this));
		workThread.start();
		
	}
	
	
	/**
	 * Same request as RemoteActivity.fetchDbData: the avData table from getDB.cgi, decoded as
	 * UTF-8, returning empty on a decode failure or a reply starting with "Fail:".
	 */
	public String fetchDbData(){
		String tempString="";
		
		try{
			
			String getString=httpClient.get(
					"http://"+host+":"+port+
					"/cgi-bin/getDB.cgi?TN=avData&R="+0);
			
			tempString=URLDecoder.decode(getString,"utf-8");
		
		}catch (UnsupportedEncodingException | IllegalArgumentException e1) {
			e1.printStackTrace();
		}
    	
    	tempString=(tempString.indexOf("Fail:")==0)?"":tempString;
		
    	
		return tempString;
		
	}
	
	/**
	 * Collects only the type attribute of each top-level section, in document order. It reads the
	 * gateway's last message, or the bundled AVLayout.xml when that is empty. On any exception the
	 * names found so far are kept, and sectionNames is rebuilt every time.
	 */
	public void loadSectionNames(){
				
		ArrayList sectionTypes=new ArrayList();
		
		
		try{
			
			DocumentBuilderFactory  docBuilderFactory =  DocumentBuilderFactory.newInstance();
			
			
 
			DocumentBuilder docBuilder = null;

			Document doc = null;

			docBuilder = docBuilderFactory.newDocumentBuilder();
			
			
			if(StringUtils.getInstance().lastMessage.equals("")){
				Log.w("lay--", "----");
				doc = docBuilder.parse(this.getClassLoader().getResourceAsStream("AVLayout.xml"));
			}else{
				
		        Log.w("lay--", "----2");
				doc = docBuilder.parse(new ByteArrayInputStream(
						StringUtils.getInstance().lastMessage.getBytes()));
			}
			
			
			 
	        Element root=doc.getDocumentElement();
	        NodeList section=root.getChildNodes();
	        
	        
	        for(int x=0;x<section.getLength();x++){
	           Node tempNode=(Node)section.item(x);
		       if(tempNode.getNodeType() == Node.ELEMENT_NODE){
		           Element tempElement=(Element)tempNode;

		           sectionTypes.add(tempElement.getAttribute("type"));
		       }
	        }
		
			
		}
		catch(Exception e){
			Log.w("lay", e.toString()+"==");
		}

				
		sectionNames=new String[sectionTypes.size()];
		for(int i=0;i<sectionTypes.size();i++){
			sectionNames[i]=(String)sectionTypes.get(i);
		}
		
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
		
		setContentView(R.layout.main);

		
		
        host=AppConfig.hostAddress;
        port=AppConfig.portNumber;
        account=AppConfig.userName;
        password=AppConfig.password;
		

        loadingDialog=StringUtils.createMessageDialog(this, getResources().getText(R.string.loading).toString(), false);
        

        
        // Credentials are set on the shared client before initViews starts the first load.
        httpClient = HttpRequester.getInstance();
        httpClient.user=account;
        httpClient.pwd=password;
        
        AppState.getInstance().init(this);
        	           
		initViews();

	}
	
	@Override
	protected void onResume() {
		Log.w("onResume", "=====resume");
		StringUtils.getInstance().resumeActivity(this);
		AppState.getInstance().setActivity(this);
		super.onResume();
	}


	
}
