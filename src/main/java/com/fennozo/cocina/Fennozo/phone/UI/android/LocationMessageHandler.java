/*
 * Turns the position pollers' messages into map markers on the handler's thread. A message with
 * what 0 or 2 shows a toast and closes the activity. A message with what 1 carries comma-separated
 * records, one per line, and each record is placed either from its own GPS fields or from a
 * cell-tower reply that fetchCells stored in activity.cellReplies beforehand. Each placed record
 * adds a MarkerOverlay with the place name, the time and a speed or accuracy line, and the first
 * one also centers and zooms the map. fetchCells and handleMessage must build the same URL through
 * cellUrl, because it is the key into cellReplies.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

class LocationMessageHandler extends Handler
{
	
	final MaplActivity activity;
	
	LocationMessageHandler(final MaplActivity activity){
		this.activity = activity;
	}
	
	public void handleMessage(final Message msg) {
		if (msg.what == 0) {
			activity.loadingDialog.cancel();
			Toast.makeText(activity, (String) activity.getResources().getText(R.string.nolocation), Toast.LENGTH_SHORT).show();
		    try { Thread.sleep(1000); } catch (Exception eg) {}
			activity.finish();
			return;
		}
		if (msg.what == 2) {
			activity.loadingDialog.cancel();
			Toast.makeText(activity, (String) activity.getResources().getText(R.string.network_err), Toast.LENGTH_SHORT).show();
		    try { Thread.sleep(1000); } catch (Exception eg) {}
			activity.finish();
			return;
		}
		
		if (msg.what == 1) {
			Bitmap bitmap;
			String line = ((String) msg.obj).trim();
			String[] lines = StringUtils.splitString(line, "\n");
			String et = "";
			
			// The record fields used are: 1, the time as HHmmss; 2, the date as ddMMyy; 6 to 9,
			// the coordinates and their direction letters; 10, the speed; 12 to 15, the cell
			// codes; and 17, the cell accuracy.
			for(int i=0; i<lines.length; i++){
				line = lines[i];
				String[] tokens = StringUtils.splitString(line, ",");
				// Each record starts with the position icon, and cell-based records switch to the
				// cell icon.
				bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.position);
				if(!tokens[6].equals("") && !tokens[8].equals("")){
					et = tokens[6];
					String wt = tokens[8];
					String et_sign = "";
					String wt_sign = "";
					if(!tokens[7].equals("E") && !tokens[7].equals(""))
						et_sign = "-";
					if(!tokens[9].equals("N") && !tokens[9].equals(""))
						wt_sign = "-";
					// Latitude comes from field 8, made negative when field 9 is set and not "N".
					// Longitude comes from field 6, made negative when field 7 is set and not "E".
					// Microdegrees: 25.033 becomes 25033000.
					activity.point = new GeoPoint((int) (Double.parseDouble(activity.formatCoordinate(wt_sign+wt)) * 1000000), (int) (Double.parseDouble(activity.formatCoordinate(et_sign+et)) * 1000000));
					// With a speed, the third line reads like "36.0km/h" because the value passes
					// through Double.parseDouble; without one, the record uses the cell icon and
					// field 17 as the accuracy in metres.
					if(!tokens[10].equals("")){
						et = Double.parseDouble(tokens[10])+"km/h";
					}else{
						bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.cell);
						wt = tokens[17];
						et = (String) activity.getResources().getText(R.string.accuracy)+":"+wt+" m";
					}
				}else{
					// A record lacking either coordinate is placed from the stored lookup reply.
					try{
						bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.cell);
						String url = cellUrl(tokens);
						// The lookup ran on the poller's thread (fetchCells). Any failure here,
						// including no reply or bad JSON, closes the activity.
						String html = (String) activity.cellReplies.get(url);
						if (html != null) {
							// A failed cell lookup stops processing the remaining records.
							if (html.equals("")) {
								break;
							}
							JSONObject jo = new JSONObject(html);
							// The reply must hold a "location" object with latitude, longitude and
							// horizontal_accuracy; a missing key throws and closes the activity.
							JSONObject ja = jo.getJSONObject("location");
							Double latitude = ja.getDouble("latitude");
							Double longitude = ja.getDouble("longitude");
							et = (String) activity.getResources().getText(R.string.accuracy)+":"+ja.getString("horizontal_accuracy") +" m";
							activity.point = new GeoPoint((int) (latitude * 1000000), (int) (longitude * 1000000));
						} else {
							throw new java.io.IOException("no reply from " + url);
						}
					}catch(Exception e){
						activity.loadingDialog.cancel();
						Toast.makeText(activity,(String) activity.getResources().getText(R.string.linktimeout), Toast.LENGTH_SHORT).show();
						activity.finish();
						return;
					}
				}
				// point keeps its value from an earlier record, so it is null only until some
				// record has set it.
				if (activity.point != null) {
					// loaded limits the centering, zoom level 18, zoom controls and traffic layer
					// to the first marker of the activity.
					if(!activity.loaded){
						activity.mapView.getController().setCenter(activity.point);
						activity.mapView.getController().setZoom(18);
						activity.mapView.setBuiltInZoomControls(true);
						activity.mapView.setTraffic(true);	
						activity.loaded = true;
					}
					String  dateStr = "";
					try{
						// The text is rebuilt as "20yy/MM/dd HH:mm:ss" from field 2 and field 1.
						// Records with a speed are then shifted by the raw offset of the device's
						// time zone, which leaves out daylight saving. If a field is too short the
						// text stays empty, and if parsing fails it stays unformatted.
						dateStr = "20"+tokens[2].substring(4, 6)+"/"+tokens[2].substring(2, 4)+"/"+tokens[2].substring(0, 2)+" "+tokens[1].substring(0, 2)+":"+tokens[1].substring(2, 4)+":"+tokens[1].substring(4, 6);
						SimpleDateFormat m_ID = new SimpleDateFormat("yyyy/MM/dd kk:mm:ss");
						Date ddt = m_ID.parse(dateStr);
						if(!tokens[10].equals("")){
							ddt.setTime(ddt.getTime()+TimeZone.getDefault().getRawOffset());
						}
						dateStr = DateFormat.format("yyyy-MM-dd kk:mm:ss", ddt).toString();
					}catch(Exception e){}
					// The bracketed index is added only when the reply has more than one record,
					// e.g. "Home[2]".
					String line1 = (activity.placeName+(lines.length>1?"["+(i+1)+"]":""))+ "";
					String line2 = dateStr;
					String line3 = et;
					String[] tlines = {line1, line2, line3};
					// The name is drawn in black, the time in blue and the speed or accuracy in
					// green.
					int[] colors = {Color.BLACK, Color.BLUE, Color.rgb(0x05, 0x9A, 0x0D)};
					// Each record adds a new overlay, and earlier overlays stay on the map.
					activity.mapOverlay = new MarkerOverlay(bitmap, activity.point, tlines, colors);
					activity.overlays = activity.mapView.getOverlays();
					activity.overlays.add(activity.mapOverlay);
				}
			}
		}
		// This line is also reached after the break and for message codes other than 0, 1 and 2.
		activity.loadingDialog.cancel();
	}

	/** The cell-position lookup's address for a record that has no coordinates. */
	static String cellUrl(String[] tokens) {
		String mcc = tokens[12];
		String mnc = tokens[13];
		String lac = tokens[14];
		String cellid = tokens[15];
		// The area code and cell id arrive in hex and are sent as decimal, so "1A2B" becomes 6699;
		// text that is not hex throws NumberFormatException.
		lac = (Integer.parseInt(lac, 16))+"";
		cellid =(Integer.parseInt(cellid, 16))+"";
		return "http://"+AppConfig.cellLookupHost+"/gsmcell.html?mcc="+mcc+"&mnc="+mnc+"&lac="+lac+"&cell_id="+cellid;
	}

	/**
	 * Runs on the poller's thread, before the records are posted: looks up each record that has
	 * no coordinates and keeps the reply in activity.cellReplies ("" for a status other than 200,
	 * none when the lookup fails).
	 */
	static void fetchCells(MaplActivity activity, String text) {
		String[] lines = StringUtils.splitString(text.trim(), "\n");
		for (int i = 0; i < lines.length; i++) {
			String[] tokens = StringUtils.splitString(lines[i], ",");
			String url = "";
			try {
				if (!tokens[6].equals("") && !tokens[8].equals("")) {
					continue;
				}
				url = cellUrl(tokens);
				// The old reply is dropped first, so a failed lookup leaves no entry rather than a
				// stale one.
				activity.cellReplies.remove(url);
				HttpClient client = new DefaultHttpClient();
			    // Connect and read timeouts are 20 s.
			    client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 20000); 
			    client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 20000);  
			    HttpGet request = new HttpGet(url);
			    HttpResponse response = client.execute(request);
			    HttpEntity entity = response.getEntity();
				// A response without an entity also leaves no entry.
				if (entity != null) {
					activity.cellReplies.put(url, response.getStatusLine().getStatusCode() != HttpStatus.SC_OK ? "" : EntityUtils.toString(entity, "utf-8"));
				}
				client.getConnectionManager().shutdown();
			} catch (Exception e) {
				// handleMessage finds no reply for url and reports the failure
			}
		}
	}
};
