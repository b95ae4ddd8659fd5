/*
 * Background job for NetworkControlActivity. It first reads the comma-separated list of selected
 * device ids from getNMDevice.cgi into imageLoadLock, then fetches Get.cgi?ALL and parses it into
 * DeviceItem records. Each single-channel binary switch is numbered, marked checked when its zid
 * is in the list, and posted to refreshHandler. It ends by posting what=2 to imageHandler if any
 * device was posted, otherwise what=0.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;
import android.util.Log;

class LoadDevicesTask
implements Runnable
{
final NetworkControlActivity activity;

LoadDevicesTask(NetworkControlActivity paramNetworkControlActivity)

{
 activity = paramNetworkControlActivity;
}

  /**
   * 通过网络获取所有的设备
   */
public void run()
{
	String str = "http://" + activity.host + ":" + activity.port +"/cgi-bin/getNMDevice.cgi";
	String banedDevices = activity.httpClient.get(str).trim();
	// Any reply not starting with "Fail:" is kept with every "Success" removed, so "Success3,7,"
	// becomes "3,7,"; a failure leaves the earlier value.
	if (banedDevices.indexOf("Fail:") != 0) 
		activity.imageLoadLock = banedDevices.replace("Success", "");

	str = "http://" + activity.host + ":" + activity.port+ "/cgi-bin/Get.cgi?ALL";
	String localString = activity.httpClient.get(str).trim();
	String[] arrayOfString1 = StringUtils.splitString(localString, "\r\n");
	if (!localString.trim().equals("")) {
		int j = 0;
      	boolean isMatch = false;
	  for (int k = 0; k < arrayOfString1.length; ++k)
      	{
      		String[] arrayOfString2 = StringUtils.splitString(arrayOfString1[k].trim(), "\n");
      	  	DeviceItem localUserClass = new DeviceItem(activity);
	      try
	      {
	        for (int l = 0; l < arrayOfString2.length; ++l)
	        {
	          String[] arrayOfString3 = StringUtils.splitString(arrayOfString2[l], "=");
		      if (arrayOfString3[0].toLowerCase().equals("zid"))
		    	  localUserClass.zid = arrayOfString3[1];
		      if (arrayOfString3[0].toLowerCase().equals("kind"))
		    	  localUserClass.kind = arrayOfString3[1].trim().toLowerCase();
		      if (arrayOfString3[0].toLowerCase().equals("alias")) 
		    	  localUserClass.alias = arrayOfString3[1].replace("%20", " ");
	          if (arrayOfString3[0].toLowerCase().equals("cmdclass")) 
	        	  localUserClass.cmdClass = arrayOfString3[1].toLowerCase();
	          if (arrayOfString3[0].toLowerCase().equals("sensorid")) 
	        	  localUserClass.sensorId = arrayOfString3[1];
	          if (arrayOfString3[0].toLowerCase().equals("layer"))
	        	  localUserClass.layer = arrayOfString3[1];
	        }

	        // The leading comma lets the first id match, and the surrounding commas stop partial
	        // matches: with list "3,17," zid 7 is not found but 17 is.
	        if (("," + activity.imageLoadLock).indexOf("," + localUserClass.zid + ",") != -1)
	          localUserClass.checked = "true";

	        localUserClass.state = "0";
	      }
	      catch (Exception localException)
	      {
	        Log.w("a err", localException.toString()+"=");
	      }
	        
	      // Shown only with a zid and a binary-switch cmdclass or kind; multi-channel devices are
	      // skipped.
	      if ((!localUserClass.zid.equals("")))
			if (localUserClass.cmdClass.indexOf("command_class_switch_binary")!=-1 || localUserClass.kind
			        .equals("switch_binary")) {	
				if(localUserClass.cmdClass.indexOf("command_class_multi_channel")==-1){
			        Message localMessage = new Message();
			        localMessage.obj = localUserClass;
		      	  // j counts only posted devices, so index is the item's position among them,
		      	  // starting at 0.
		      	  localUserClass.index = j;
			        activity.refreshHandler.sendMessage(localMessage);
			        ++j;
			        isMatch = true;
				}
			}
      	}
        
	  if(!isMatch){
	  //既不为灯也不是插座
			Message localMessage = new Message();
			localMessage.what = 0;
			activity.imageHandler.sendMessage(localMessage);
	  }else{
			AppState.getInstance().hideLoading();
			Message localMessage = new Message();
			localMessage.what = 2;
			activity.imageHandler.sendMessage(localMessage);
		}
	}
	else
	{
		Message localMessage = new Message();
		localMessage.what = 0;
		activity.imageHandler.sendMessage(localMessage);
	}
}
}
