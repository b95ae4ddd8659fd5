/*
 * Builds CameraItems from the device list: records are separated by "\r\n", fields by "\n", and
 * each field is "key=value" with the key matched case-insensitively. Items go to pollHandler one
 * message per channel, and only after all are posted does it hide loading and call
 * activity.fetchStatus.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;
import android.util.Log;

/**
 * Background loader: reads the device list and posts one CameraItem per channel to pollHandler.
 */
class DeviceLoadTask implements Runnable {

	final StatusActivity activity;

	DeviceLoadTask(StatusActivity activity)
	{
		this.activity = activity;
	}

	public void run() {
		String url = "http://"
			+ activity.host + ":"
			+ activity.port + "/cgi-bin/Get.cgi";
		
		String response = "";
		// A non-blank cached list, which DeviceCommandTask patches after saves, is used instead of
		// requesting Get.cgi.
		if(AppConfig.cachedDeviceList.trim().equals(""))
			response = activity.httpRequester.get(url).trim();
		else
			response = AppConfig.cachedDeviceList.trim();
		
		// An empty list reports what=0 to statusHandler and returns before status polling starts.
		if(response.trim().equals(""))
		{
			Message msg = activity.statusHandler.
				obtainMessage();
			msg.what = 0;
			msg.sendToTarget();
			return;
		}
		String[] ss = StringUtils.splitString(response, "\r\n");
		for(int j=0; j<ss.length; j++)
		{
			String[] customArray = StringUtils.splitString(ss[j].trim(), "\n");
			CameraItem cameraRecord = new CameraItem(activity);
			try
			{
				// Unknown keys are ignored; kind and cmdclass are lowercased and "%20" in alias
				// becomes a space. An exception here is logged and the item keeps the fields read
				// before it.
				for(int i=0; i<customArray.length; i++)
				{
					String[] entry = StringUtils.splitString(customArray[i], "=");
					
					if(entry[0].toLowerCase().equals("zid"))
					{
						cameraRecord.zid = entry[1];
					}
					if(entry[0].toLowerCase().equals("kind"))
					{
						cameraRecord.kind = entry[1].trim().toLowerCase();
					}
					
					if(entry[0].toLowerCase().equals("alias"))
					{
						cameraRecord.alias = entry[1].replace("%20", " ");
					}
					if(entry[0].toLowerCase().equals("cmdclass"))
					{
						cameraRecord.cmdClass = entry[1].toLowerCase();
					}
					if(entry[0].toLowerCase().equals("sensorid"))
					{
						cameraRecord.sensorId = entry[1];
					}
					if(entry[0].toLowerCase().equals("layer"))
					{
						cameraRecord.layer = entry[1];
					}
					if(entry[0].toLowerCase().equals("gkind"))
					{
						cameraRecord.groupKind = entry[1];
					}
					if(entry[0].toLowerCase().equals("mid"))
					{
						cameraRecord.mid = entry[1];
					}
				}
				cameraRecord.values = "0";
			}catch(Exception e){Log.w("a err", e.toString() + "=");}
			
			Log.w("zid==", "--"+cameraRecord.zid+"--"	);	
			
			// Records without a cmdclass are dropped.
			if(cameraRecord.cmdClass.toLowerCase().equals(""))
				continue;
			// one item per channel; "mid" holds the channel count
			int run = (cameraRecord.mid.equals("")||cameraRecord.mid.equals("1"))?1:-1;
			// mid empty or "1" yields one channel; otherwise it is parsed as decimal, e.g. "3"
			// posts channels 1, 2 and 3, "0" posts none, and an unparsable value falls back to 1.
			int count = 1;
			try{
				if(run == -1)
					count = Integer.parseInt(cameraRecord.mid, 10);
			} catch(Exception e) {}
			for(int index=1; index<count+1; index++)
			{
				// Each channel is posted as its own clone; a null clone is skipped.
				CameraItem record = (CameraItem)cameraRecord.clone();
				if(record != null)
				{
					record.channel = index;
					Message msg = activity.pollHandler.
					obtainMessage();
					msg.obj = record;
					msg.sendToTarget();
				}
			}
		}
		AppState.getInstance().hideLoading();
		activity.fetchStatus();
	}
}
