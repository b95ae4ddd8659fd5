/*
 * Loads the section names and the stored data, finds the line for the activity's zid, and sends
 * its non-empty codes, each prefixed with its position, to the handler as a what 1 list.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;
import android.util.Log;

import java.util.ArrayList;

class LoadAvDataTask implements Runnable {

	final RemoteGridActivity activity;

	LoadAvDataTask(RemoteGridActivity activity) {
		this.activity = activity;

	}

	@Override
	public void run() {
		activity.loadSectionNames();
		activity.avData = activity.fetchDbData().trim();
		Log.w("avDataStr", activity.avData + "--");
		Log.w("type Arr", activity.sectionNames.length + "--");
		String[] arrayOfString1 = StringUtils.splitString(activity.avData, "\n");
		// The last line that begins with "ZID=" plus the zid and "\r" is kept as avLine.
		for (int i = 0; i < arrayOfString1.length; i++)
			if (arrayOfString1[i].indexOf("ZID=" + activity.zid + "\r") == 0)
				activity.avLine = arrayOfString1[i];
		String[] arrayOfString2 = (String[]) null;
		if (!activity.avLine.equals(""))
			arrayOfString2 = StringUtils.splitString(
					StringUtils.splitString(
							StringUtils.splitString(activity.avLine, "\r")[1],
							"=")[1],
					"-");
		ArrayList localArrayList = new ArrayList();
		if (arrayOfString2 != null)
			for (int j = 0;; j++) {
				if (j >= arrayOfString2.length)
					break;
				// Codes that are "," or empty are dropped but keep their position, so the codes
				// "a-,-b" yield "0,a" and "2,b".
				if ((!arrayOfString2[j].equals(","))
						&& (!arrayOfString2[j].equals("")))
					localArrayList.add(j + "," + arrayOfString2[j]);
			}
		Message localMessage = new Message();
		localMessage.obj = localArrayList;
		localMessage.what = 1;
		activity.handler.sendMessage(localMessage);

	}
}
