/*
 * Handles a pick in the stream list RefreshHandler2 builds, position indexing the same types
 * array: MJPEG opens IPCamActivity with the zid and camera data, and any other type becomes a URL
 * from the activity's ip, port and stream path, played in PlayVideoActivity.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class StreamSelectListener implements AdapterView.OnItemClickListener {

	final RefreshHandler2 handler;
	private final String[] types;
	private final String zid;

	StreamSelectListener(RefreshHandler2 handler,
		String[] types, String zid)
	{
		this.handler = handler;
		this.types = types;
		this.zid = zid;
	}
	
	public void onItemClick(AdapterView parent, View view, 
			int position, long id) {
		String type = types[position];
		
				
		String url = "";
		if(type.equals("MJPEG"))
		{
			Intent viewIntent = new Intent();
			viewIntent.setClass(handler.activity, 
					IPCamActivity.class);
			Bundle b = new Bundle();
			b.putString("zid", zid);
			b.putString("data", handler.activity.cameraData);
			viewIntent.putExtras(b);
			handler.activity.startActivity(viewIntent);
			return;
		}
		
		String protocol = "http";
		String port = handler.activity.httpPort;
		// H264 and MPEG4 use rtsp with rtspPort; every other non-MJPEG type uses http with
		// httpPort.
		if(type.equals("H264") || type.equals("MPEG4"))
		{
			protocol = "rtsp";
			port = handler.activity.rtspPort;
		}
		// The camera's address and Base64 user:pass, as CameraUrlFetcher read them.
		if(!handler.activity.auth.equals(""))
		{
			String password = StringUtils.decodeBase64(
				handler.activity.auth);
			url = protocol + "://" + password + "@" +
				handler.activity.ip + ":" +
				port + handler.activity.streams.get(
				type);
		}
		else
		{
			url = protocol + "://" +
				handler.activity.ip + ":" +
				port + handler.activity.streams.get(
				type);
		}
			
		Intent viewIntent = new Intent();
		Bundle b = new Bundle();
		b.putString("url", url);
		viewIntent.putExtras(b);
		viewIntent.setClass(handler.activity, 
			PlayVideoActivity.class);
		// FLAG_ACTIVITY_NEW_TASK starts the player in a new task.
		viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		handler.activity.startActivity(viewIntent);
	}
}
