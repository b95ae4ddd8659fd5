/*
 * Deletes one schedule on the server by requesting RemoveSchedule.cgi with the item's id and
 * stamp. The reply is ignored, and what=1 is then sent to the activity's sceneHandler so the list
 * can be reloaded.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;
import android.util.Log;

class ScheduleRemover implements Runnable
{
	private final ScheduleItem item;
	final ScheduleDeleteClickListener parent;
	
	ScheduleRemover(ScheduleDeleteClickListener theParent, ScheduleItem theScene) 
	{
		parent = theParent;
		item = theScene;
	}
	
	public void run() 
	{
		String dele_url = 
			"http://" + parent.activity.hostAddress + ":" + parent.activity.portNumber + 
			"/cgi-bin/RemoveSchedule.cgi?ID=" + item.id +
			"&S=" + item.stamp;
							
		parent.activity.appConfig.get(dele_url);
		
		Log.w("del url", dele_url + "--");
									
		Message msg = new Message();
		msg.what = 1;
		parent.activity.sceneHandler.sendMessage(msg);
	}
}
