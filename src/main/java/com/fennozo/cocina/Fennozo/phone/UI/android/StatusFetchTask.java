/*
 * Turns status replies into fields of the CameraItems in activity.deviceMap, keyed zid_channel,
 * which CommandHandler then renders. Each record's ch, vtype, value or mvalue and unit lines are
 * collected into parallel comma lists; any exception, including an interrupted sleep, silently
 * ends the thread.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;

/**
 * Polls each status URL while activity.alive, waiting 500 ms first and 1 s between rounds, and
 * notifies commandHandler per updated item.
 */
class StatusFetchTask implements Runnable {

	final StatusActivity activity;
	private final String[] urls;

	StatusFetchTask(StatusActivity activity, String[] urls)
	{
		this.activity = activity;
		this.urls = urls;
	}
	
	public void run() {
		String url = "";
		try
		{
			Thread.sleep(500);
			
			while(activity.alive)
			{
				for(int i=0;i<urls.length;i++)
				{
					url = urls[i];
					String val = activity.httpRequester.get(url).trim();
					// A reply shorter than four characters carries no readings and is skipped.
					if(val.length() < 4 || val.substring(0, 4).toLowerCase().equals("fail"))
						continue;
					String[] ss = StringUtils.splitString(val.trim(), "\r\n");
					for(int j=0; j<ss.length; j++)
					{
						String[] customArray = StringUtils.splitString(ss[j].trim(), "\n");
			
						String id = "";
						String s = "";
						
						String ct = "";
						String cv = "";
						String da = "";
						// Fields are appended in arrival order, so the nth ch, vtype and value
						// line up only if the device lists them in that order; values and vtypes
						// are lowercased. E.g. zid=5, ch=1, vtype=binaryswitch, value=On, ch=2,
						// vtype=binarysensor, value=trigger give ct "1,2", cv
						// "binaryswitch,binarysensor", da "on,trigger".
						for(int k=0; k<customArray.length; k++)
						{
							String[] entry = StringUtils.splitString(customArray[k], "=");
							if(entry[0].toLowerCase().equals("zid"))
								id = entry[1];
							if(entry[0].toLowerCase().equals("ch"))
							{	
								ct = ct + entry[1] +",";
							}
							if(entry[0].toLowerCase().equals("vtype"))
								cv = cv + entry[1].toLowerCase() +",";
							if(entry[0].toLowerCase().equals("value") || entry[0].toLowerCase().equals("mvalue"))
							{
								da = da + entry[1].toLowerCase()+",";
							}
							if(entry[0].toLowerCase().equals("unit"))							
								s = s + entry[1] +",";
						}
						
						// Trailing commas are cut from ct, cv and da but not from the units, so a
						// single empty unit leaves s as ",", which CommandHandler reads as no
						// readings.
						if(!ct.equals("")&&ct.length()>0)
						{	
							ct = ct.substring(0, ct.length()-1);
						}
						if(!cv.equals("")&&cv.length()>0)
						{					
							cv = cv.substring(0, cv.length()-1);
						}
						if(!da.equals("")&&da.length()>0)
						{					
							da = da.substring(0, da.length()-1);	
						}
						
						final String[] records = StringUtils.splitString(ct, 
							",");
						final String[] da1 = StringUtils.splitString(da, 
							",");
						final String[] cv1 = StringUtils.splitString(cv, 
							",");
						// Each channel updates the item keyed zid_channel, or zid_1 when the
						// channel is empty; in the example 5_1 gets switchValue "on" and 5_2
						// sensorValue "trigger".
						for(int index=0; index<records.length; index++)
						{
							CameraItem record = (CameraItem)activity.deviceMap.get(id);
							if(records[index].equals(""))
								record = (CameraItem)activity.deviceMap.get(id + "_1");
					     	if(!records[index].equals(""))
					     		record = (CameraItem)activity.deviceMap.get(id + "_" + records[index]);
							if(record != null)
							{
								
								if(index<da1.length&&index<cv1.length){
								
								if(cv1[index].equals("binaryswitch"))
									record.switchValue = da1[index];
								if(cv1[index].equals("binarysensor"))
									record.sensorValue = da1[index];	

								if(cv1[index].equals("battery"))
								{
									record.battery = da1[index];									
								}
							}
								// Every matched item receives the full lists, and CommandHandler
								// filters them by its own channel.
								record.values = da;
								record.units = s;
								record.valueTypes = cv;
								record.channels = ct;
								
								Message msg = activity.commandHandler.
									obtainMessage();
								// The message key matches the lookup so CommandHandler finds the
								// same item.
								if(!ct.equals(""))
								  msg.obj = id + "_" + records[index];
								else
								 msg.obj = id + "_1";
										
								msg.sendToTarget();
							}
						}
						
						
					}
				}
				Thread.sleep(1000);
			}
		} catch(Exception e) {}
	}
}
