/*
 * Shows a map for one place chosen by the intent extras id, name, key and kind. onCreate copies
 * the server settings from AppConfig, gives the user and password to the HttpRequester instance,
 * initialises AppState and calls initMap. initMap shows a loading dialog, adds the map's zoom
 * controls and starts one poller thread: CurrentDataPoller when kind is "nowpoint",
 * HistoryDataPoller otherwise. formatCoordinate is a static helper for coordinate strings.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ZoomControls;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;

import java.util.List;

public class MaplActivity extends MapActivity
{
	AlertDialog loadingDialog;
	MarkerOverlay mapOverlay;
	List overlays;
	MapView mapView;
	private Handler handler = new Handler();
	String tag = "";
	HttpRequester client = null;
	Message message = new Message();
	String description = "";
	String title = "";
	String placeId = "";
	String placeName = "";
	String key = "";
	String kind = "";
	String serverHost = "";
	String serverPort = "";
	String serverUser = "";
	String serverPassword = "";
	GeoPoint point = null;
	boolean destroyed = false;
	boolean loaded = false;
	// cell-position lookup replies by URL, filled by the pollers (LocationMessageHandler.fetchCells)
	java.util.Map cellReplies = new java.util.concurrent.ConcurrentHashMap();
	Handler mapHandler = new LocationMessageHandler(this);
	
	// Converts a ddmm.mmmm coordinate to decimal degrees, cut to six decimals
	public static String formatCoordinate(String value)
	{
		if (value.equals(""))
			return "";
		
		// A non-numeric value throws NumberFormatException. A negative value is worked on as its
		// absolute value, and the sign is put back at the end.
		double d = Double.parseDouble(value);

		double left = d;

		double sign = 1;

		if (left < 0)
		{
			left = -left;
			sign = -1;
		}

		double hour = Math.floor(left / 100);

		double temp = left - hour * 100;
		double min = left - hour * 100 - Math.floor(temp / 60);

		// e.g. "3130.5000" gives 31 plus 30.5/60, so 31.508333... is cut to "31.508333"; "-12000"
		// gives "-120.0", which is short enough to keep.
		double valueNumber = hour + (temp / 60);
		valueNumber = valueNumber * sign;

		String svalue = valueNumber + "";
		int point = svalue.indexOf(".");

		int max = 7;

		if (point + max < svalue.length())
			svalue = svalue.substring(0, point + max);

		return svalue;
	}
	
	public void initMap()
    {
		loadingDialog = StringUtils.createMessageDialog(this, getResources().getText(R.string.loading).toString(), false);
		loadingDialog.show();
		
        mapView = (MapView)findViewById(R.id.map);
        
        LinearLayout content = (LinearLayout)findViewById(R.id.content);
    	ZoomControls zoomControl = (ZoomControls)mapView.getZoomControls();
        content.addView(zoomControl);
        
        Log.w("kind--", this.kind+"--");
        
        // Any kind other than "nowpoint" goes to the history poller.
        if (this.kind.equals("nowpoint"))
        	locateCurrent();
        else
        	locatePosition();
    }
	
	public void locateCurrent()
    {
		Log.w("getCur", "--1");
		
		Thread t = new Thread(new CurrentDataPoller(this));
		t.start();
	}
	
	public void locatePosition()
    {
		Log.w("getPos", "--1");
		
		Thread t = new Thread(new HistoryDataPoller(this));
		t.start();
	}

	/**
	 * Required by MapActivity; this map shows no route.
	 */
	protected boolean isRouteDisplayed() {
		return false;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);    
		
	    // AppState is re-initialised with this activity after a configuration change.
	    AppState.getInstance().init(this);	
	}
	
	 @Override
	 public void onCreate(Bundle savedInstanceState)
	 {
		Log.w("in map","########################");
		super.onCreate(savedInstanceState);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
		
		setContentView(R.layout.map);
		
		serverHost = AppConfig.hostAddress;
		serverPort = AppConfig.portNumber;
		serverUser = AppConfig.userName;
		serverPassword = AppConfig.password;
		
		client = HttpRequester.getInstance();
		client.user = this.serverUser;
		client.pwd = this.serverPassword;
		
	    Bundle bundle = this.getIntent().getExtras();
	    
	    // getExtras returns null when the intent has no extras, and this call then throws.
	    placeId = bundle.getString("id");
	    placeName = bundle.getString("name");
	    key = bundle.getString("key");
	    
	    kind = bundle.getString("kind");
	    
	    AppState.getInstance().init(this);	
	    
	    initMap();
	 }
	 
	
	@Override
   protected void onDestroy()
   {
       // Marks the activity as gone before super.onDestroy runs.
       destroyed = true;
       super.onDestroy();
   }
	
	@Override
	protected void onResume() {
		StringUtils.getInstance().resumeActivity(this);
	    AppState.getInstance().setActivity(this);
	    
		super.onResume();
	}
}
