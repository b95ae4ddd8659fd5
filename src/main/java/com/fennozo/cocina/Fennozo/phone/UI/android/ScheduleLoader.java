/*
 * Reloads the schedule screen's data. It clears the adapter and replaces cache and pendingItems.
 * It then fills the cache with device entries from Get.cgi, or from AppConfig.cachedDeviceList
 * when that is not blank. Next it reads GetSchedule.cgi and keeps each schedule record whose id is
 * a cache key. Finally it posts to refreshHandler when items were found, or what=2 to sceneHandler
 * when none were, and in both cases what=0 to hide loading.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

class ScheduleLoader implements Runnable
{
	final SchedulingActivity activity;
		
	ScheduleLoader(SchedulingActivity theActivity) 
	{
		activity = theActivity;
	}
							
	public void run() 
	{				
		activity.sceneAdapter.clear();
		activity.cache = new HashMap<String, DeviceEntry>();
		activity.pendingItems = new ArrayList<ScheduleItem>();
		
		String sgeturl = "http://" + activity.hostAddress + ":" + activity.portNumber  + "/cgi-bin/Get.cgi";
		
		String result = AppConfig.cachedDeviceList.trim().equals("") ? activity.appConfig.get(sgeturl).trim() : AppConfig.cachedDeviceList.trim();												
				
		// An empty reply, or one starting with "Fail", leaves the cache empty.
		if (!result.equals("") && result.indexOf("Fail") != 0)
		{
			// Devices are separated by "\r\n" and their "key=value" fields by "\n"; keys match
			// case-insensitively.
			String[] lines = StringUtils.splitString(result, "\r\n");
				
			for (int i = 0; i < lines.length; i++)
			{
				String[] lines2 = StringUtils.splitString(lines[i], "\n");
									
				DeviceEntry entry = new DeviceEntry(activity);
									
				for (int j = 0; j < lines2.length; j++)
				{
					if (lines2[j].trim().equals("")) continue;
										
					String[] eles = StringUtils.splitString(lines2[j], "=");
											
					if (eles[0].toLowerCase().equals("zid"))
					{
						entry.zid = eles[1];
					}
						 
					if (eles[0].toLowerCase().equals("alias"))
					{
						// Only "%20" is decoded in aliases.
						entry.alias = eles[1].replace("%20", " ");
					}		
										 
					if (eles[0].toLowerCase().equals("cmdclass"))
					{
						entry.cmdClass = eles[1];
					}
										 
					if (eles[0].toLowerCase().equals("function"))
					{
						entry.function = eles[1];
					}	
										
					if (eles[0].toLowerCase().equals("kind"))
					{
						entry.kind = eles[1];
					}
										
					if (eles[0].toLowerCase().equals("mid"))
					{
						entry.mid = eles[1];
					}	
					
					if (eles[0].toLowerCase().equals("category"))
					{
						entry.category = eles[1].trim().toLowerCase();										
					}
				}
			
				// Entries without a zid are dropped.
				if (!entry.zid.trim().equals(""))						
				{		
					if (entry.category.equals("software"))
					{
						entry.mid = "";
					}
						
					int count;
											
					// mid "" or "1" gives one entry keyed by zid. A numeric mid n gives n copies
					// keyed "zid*1" to "zid*n" with " (i)" added to the alias: zid "12" with mid
					// "3" gives "12*1", "12*2" and "12*3". A non-numeric mid yields one copy keyed
					// "zid*1".
					count = entry.mid.equals("") || entry.mid.equals("1") ? 1 : -1;
										
					int containNum = 1;
					try
					{
						containNum = count == -1 ? Integer.parseInt(entry.mid, 10) : count;
					}
					catch (Exception e)
					{
						// not a number: keep a single entry
					}
					for (int j = 1; j < containNum + 1; j++)
					{
						DeviceEntry tmp = (DeviceEntry) entry.clone();
										
						// A null clone is skipped, so that index gets no cache entry.
						if (tmp != null)
						{
							tmp.index = j;
											
							if (!entry.mid.equals("") && !entry.mid.equals("1"))
							{
								tmp.alias += " (" + tmp.index + ")";
							}
											
							if (!entry.mid.equals("") && !entry.mid.equals("1"))
							{
								activity.cache.put(tmp.zid + "*" + tmp.index, tmp);
							}
							else
							{
								activity.cache.put(tmp.zid, tmp);
							}
						}
					}
				}
			}
		}
								
		String sgetscheduleurl = "http://" + activity.hostAddress + ":" + activity.portNumber + 
				"/cgi-bin/GetSchedule.cgi?ZID=";
							
		String result2 = activity.appConfig.get(sgetscheduleurl).trim();
							
		if (!result2.equals("") && result2.indexOf("Fail") != 0)
		{
			String[] lines = StringUtils.splitString(result2, "\r\n");
								
			for (int i = 0; i < lines.length; i++)
			{
				Log.w("re", lines[i].trim());
				// Each schedule record has "\n"-separated fields: id, s (stamp), r (repeat type),
				// v (value) and ch (channel).
				String[] eles = StringUtils.splitString(lines[i].trim(), "\n");
									
				ScheduleItem item = new ScheduleItem(activity);
									
				try
				{
					String id = "";
					String stamp = "";
					String type = "";
					String value = "";
					String channel = "";
										
					for (int j = 0; j < eles.length; j++)
					{
						if (eles[j].trim().equals("")) continue;
											
						String[] p = StringUtils.splitString(eles[j], "=");
											
						if (p[0].trim().toLowerCase().equals("id"))
						{
							id = p[1].trim();
						}
											
						if (p[0].trim().toLowerCase().equals("s"))
						{
							stamp = p[1].trim();
						}
											
						if (p[0].trim().toLowerCase().equals("r"))
						{
							type = p[1].trim();
						}
											
						if (p[0].trim().toLowerCase().equals("v"))
						{
							value = p[1].trim();
						}
											
						if (p[0].trim().toLowerCase().equals("ch"))
						{
							channel = p[1].trim();
						}
					}
										
					// Records whose id is not a cache key leave item.id as "" and are dropped
					// below.
					if (activity.cache.get(id) != null)					
					{
						item.id = id;
						item.alias = ((DeviceEntry) activity.cache.get(id)).alias;						
						item.stamp = stamp;
						item.type = type;
						item.value = value;
						item.channel = channel;
																			
						item.enabled = "1";							
					}
				}
				catch (Exception e) 
				{
					Log.w("errrr", e.toString() + "==");
				}
									
				if (!item.id.equals("") && item.id != null)
				{
					activity.pendingItems.add(item);
				}
			}
		}
						
		// Either the list is rebuilt or, with no schedules, the no-device alert is requested.
		if (activity.pendingItems.size() > 0)
		{
			Message smsg = activity.refreshHandler.obtainMessage();
			smsg.sendToTarget();
		}
		else
		{
			Message msg = activity.sceneHandler.obtainMessage();
			msg.what = 2;						
			msg.sendToTarget();
		}
				
		// Sent on every run, whichever branch above was taken.
		Message msg = activity.sceneHandler.obtainMessage();
		msg.what = 0;						
		msg.sendToTarget();		
	}
}
