/*
 * Saves a device's alias and group kind through saveProfile.cgi on a background thread, then
 * refreshes status, reloads the voice service when one exists and patches the cached device list
 * with the server's reply.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import java.net.URLEncoder;

class DeviceCommandTask implements Runnable {

	final StatusActivity activity;
	private final CameraItem camera;

	DeviceCommandTask(StatusActivity activity, CameraItem camera)
	{
		this.activity = activity;
		this.camera = camera;
	}
	
	public void run() {	
		String alias = camera.alias;
		try{
			// If encoding throws, the raw alias is sent.
			alias = URLEncoder.encode(alias, "utf-8");
		}catch(Exception error){}
		String url = "http://"
			+ activity.host + ":"
			+ activity.port + "/cgi-bin/saveProfile.cgi?zid="
			+ camera.zid + "&alias=" + alias + "&type=" + camera.groupKind;
		
		String response = activity.httpRequester.get(url);
		
		AppState.getInstance().fetchStatus();
		if(AppConfig.voiceService!=null)
			AppConfig.voiceService.reload(false);
		
		// replace the cached record of this device with the saved one
		if(AppConfig.cachedDeviceList.indexOf(response) == -1)
		{
			// Reached only when the reply is not already in the list: records split on "\r\n", and
			// the first whose opening line appears in the reply followed by "\n" is replaced by
			// the whole reply.
			String[] ss = StringUtils.splitString(AppConfig.cachedDeviceList, "\r\n");
			for(int i=0; i<ss.length; i++)
			{
				String[] ts = StringUtils.splitString(ss[i], "\n");
				if(ts.length < 1)
					continue;
				String tt = ts[0];
				if(!tt.trim().equals("") && response.indexOf(tt + "\n") != -1)
				{
					String newList = StringUtils.replaceAll(AppConfig.cachedDeviceList,
						ss[i], response);
					AppConfig.cachedDeviceList = newList;
					break;
				}
			}
		}
	}
}
