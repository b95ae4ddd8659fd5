/*
 * Reads the device's last known position and uploads it through LocationUploadTask when it has
 * moved. readLocation does the work; startListening, the location callbacks and getLocation all
 * call it, and all but getLocation enable uploads. AppConfig.initialCount and AppConfig.startTime
 * hold the last uploaded latitude and longitude, scaled by 10000.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

public class LocationProvider implements LocationListener {
	LocationManager locationManager = null;
	Criteria criteria = null;
	Context context;	
	public LocationProvider(Context context) {
		this.context = context;
		// Acquire a reference to the system Location Manager
		locationManager = (LocationManager)StringUtils.getInstance().appContext.getSystemService(Context.LOCATION_SERVICE);
		if (locationManager != null) {
			criteria = new Criteria();
			locationManager.getBestProvider(criteria, true);
					
		}
	}
	private void uploadLocation(String lat,String lng) {
		Thread thread = new Thread(new LocationUploadTask(this,lat,lng));
		thread.start();		
		
	
	}  
	Location lastLocation;
	public String readLocation(boolean uploadLocation) {
		String currentLocation = ""; 
		try {
			if (criteria != null) {
				// Falls back from the best enabled provider to GPS and then network; lastLocation
				// is a field, so when criteria is null it keeps the previous reading.
				lastLocation = locationManager.getLastKnownLocation(locationManager.getBestProvider(criteria, true));
			} 
			if (lastLocation == null) {
				lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) ;
				if (lastLocation == null) {
					lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

				}				
			}
			if (lastLocation != null) {
					double lon = lastLocation.getLongitude();
					double lat = lastLocation.getLatitude();
					currentLocation = lat+","+lon;
					if (uploadLocation) {// upload location to server
						// Values are truncated after scaling, so 31.23456 and 31.23459 both give
						// 312345, and the second reading does not upload again.
						if (AppConfig.initialCount!=(long)(10000.0d * lat)
							||
							AppConfig.startTime!=(long)(10000.0d * lon)) {
							AppConfig.initialCount = (long) (10000.0d * lat);
							AppConfig.startTime = (long)(10000.0d * lon); 
							uploadLocation(lat+"",lon+"");
						} 
					}		
				   
			} else {	 
					if (uploadLocation) 
							uploadLocation("",""); 
			} 
			
		}catch (Exception err) {
				Log.w("== myLocation getLocation ==",err.getMessage().toString()+"==");
				// Any exception uploads empty coordinates, even when uploadLocation is false.
				uploadLocation("",""); 
		}
		return currentLocation;
	}
	
	
	public void startListening() {
		if (locationManager.getBestProvider(criteria, true) != null) {
			// Asks for updates with zero minimum time and distance, then reads and uploads once
			// straight away.
			locationManager.requestLocationUpdates(locationManager.getBestProvider(criteria, true),0,0, this);	
			readLocation(true);
		}
		
	}
	public void resetListening() {
		locationManager.removeUpdates(this);
		criteria = new Criteria(); 
		locationManager.requestLocationUpdates(locationManager.getBestProvider(criteria, true),0,0, this);	
	}
	
	public String getLocation() {
		return readLocation(false);
	}	
	@Override
	public void onLocationChanged(Location location) {
		Log.i("Location changed", "get location");
		String lastLocation = readLocation(true);
		
	}
	@Override
	public void onProviderDisabled(String provider) {
		Log.i("Location disable", "provider disable");
		resetListening();
		uploadLocation("",""); 	
	}
	@Override
	public void onProviderEnabled(String provider) {
		Log.i("Location ENABEL", "provider enable"); 
		String lastLocation = readLocation(true);
	}
	

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		Log.i("Location status", "Status changed: provider=" +provider+" status=" + status);
	}	
}
