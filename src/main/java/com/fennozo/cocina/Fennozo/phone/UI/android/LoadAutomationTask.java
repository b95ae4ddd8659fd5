/*
 * Background job that builds the device list for an AutomationActivity. It uses
 * AppConfig.cachedDeviceList, or fetches Get.cgi when that is blank, and parses the text into
 * AutomationItem records. For each switch it posts one clone per channel to refreshHandler and
 * collects the zid in activity.statusText. Afterwards it calls fetchDeviceStatus, or posts what=0
 * to statusHandler when nothing matched or the text was empty.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;
import android.util.Log;

class LoadAutomationTask
implements Runnable
{
final AutomationActivity activity;

LoadAutomationTask(AutomationActivity paramAutomationActivity)
{
 activity = paramAutomationActivity;
}

public void run()
{
	String str = "http://" + AppConfig.hostAddress + ":" + AppConfig.portNumber + "/cgi-bin/Get.cgi";
	String localString;
	if(AppConfig.cachedDeviceList.trim().equals("")==true)
		localString = activity.controller.get(str).trim();
	else
		localString = AppConfig.cachedDeviceList.trim();

	if (!localString.trim().equals(""))
	{ 
		// Records are separated by CRLF and fields within a record by LF, each written as
		// key=value; keys are matched case-insensitively.
		String[] arrayOfString1 = StringUtils.splitString(localString, "\r\n");
		for (int i = 0; i < arrayOfString1.length; ++i)
      	{
      		String[] arrayOfString2 = StringUtils.splitString(arrayOfString1[i].trim(), "\n");
      		AutomationItem localAutomationItem = new AutomationItem(activity);
	      try
	      {
	        for (int j = 0; j < arrayOfString2.length; ++j)
	        {
	          String[] arrayOfString3 = StringUtils.splitString(arrayOfString2[j], "=");
		      if (arrayOfString3[0].toLowerCase().equals("zid")) 
		    	  localAutomationItem.zid = arrayOfString3[1];
		      
		      if (arrayOfString3[0].toLowerCase().equals("kind")) 
		    	  localAutomationItem.kind = arrayOfString3[1].trim().toLowerCase();
		      // Only %20 is turned into a space in aliases; other escapes stay as written.
		      if (arrayOfString3[0].toLowerCase().equals("alias")) 
		    	  localAutomationItem.alias = arrayOfString3[1].replace("%20", " ");
	          if (arrayOfString3[0].toLowerCase().equals("cmdclass")) 
	        	  localAutomationItem.cmdClass = arrayOfString3[1].toLowerCase();
	          if (arrayOfString3[0].toLowerCase().equals("layer")) 
	        	  localAutomationItem.layer = arrayOfString3[1];
	          if (arrayOfString3[0].toLowerCase().equals("protocol")) 
	        	  localAutomationItem.protocol = arrayOfString3[1];
	          if (arrayOfString3[0].toLowerCase().equals("mid")) 
	        	  localAutomationItem.channelCount = arrayOfString3[1].trim();
	        }
	        localAutomationItem.status = "0";
	      }
	      catch (Exception localException)
	      {
	        // A failure partway through keeps the fields already read, and the record is still
	        // checked below.
	        Log.w("a err", localException.toString()+"=");
	      }
	        
	      // A record is kept only with a non-empty zid and either a switch_binary or
	      // switch_multilevel kind, or a cmdclass naming one of those command classes.
	      if ((!localAutomationItem.zid.equals(""))
			&&((localAutomationItem.kind.equals("switch_binary"))||(localAutomationItem.kind.equals("switch_multilevel"))||(localAutomationItem.cmdClass.indexOf("command_class_switch_binary") != -1 || localAutomationItem.cmdClass.indexOf("command_class_switch_multilevel") != -1)))
			{
				int channelCount;
				activity.statusText = (activity.statusText + localAutomationItem.zid + ",");
				// mid counts channels only when the multi-channel command class is listed;
				// otherwise it is cleared so the device is treated as single-channel.
				if(localAutomationItem.cmdClass.indexOf("command_class_multi_channel")==-1)
					localAutomationItem.channelCount = "";
				
				if(localAutomationItem.channelCount.equals("") || localAutomationItem.channelCount.equals("1"))
					channelCount = 1;
				else
				    channelCount = -1;
				// 解析失败时按单通道处理
				int count = 1;
				try{
					// Example: mid=3 with multi-channel gives channelCount -1, so count parses to
					// 3 and clones for channels 1, 2 and 3 are posted; a non-numeric mid leaves
					// count at 1, and mid=0 posts nothing although the zid is already in
					// statusText.
					count = channelCount==-1 ? Integer.parseInt(localAutomationItem.channelCount,10) : channelCount;
			        }
			        catch(Exception e){}
						
				for(int k=1 ;k<count+1;k++){
		        	// Each channel gets its own clone so the handler receives separate objects; a
		        	// null clone is skipped.
		        	AutomationItem item = (AutomationItem)localAutomationItem.clone();
		        	if(item!=null)
		        	{
		        		item.channel = k;
						Message localMessage = new Message();
						localMessage.obj = item;
						activity.refreshHandler.sendMessage(localMessage);
		        	}
		       	}
	         }
      	}
      	AppState.getInstance().hideLoading();
      	// statusText gathers "zid," entries, so a non-empty value means at least one device was
      	// matched.
      	if(!activity.statusText.equals(""))
      		activity.fetchDeviceStatus();
      	else{
			Message localMessage = new Message();
			localMessage.what = 0;
			activity.statusHandler.sendMessage(localMessage);
      	}
	}
	else
	{
		Message localMessage = new Message();
		localMessage.what = 0;
		activity.statusHandler.sendMessage(localMessage);
	}			
}
}
