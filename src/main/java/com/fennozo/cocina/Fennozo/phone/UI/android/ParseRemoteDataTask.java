/*
 * Finds the stored remote configuration line for the activity's zid and reports which section to
 * show first. It fills activity.items with "position,code" entries, sets currentIndex, and sends
 * what 1 with a section index as text. If no line matches or no usable codes remain, it sends what
 * 2 instead.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

class ParseRemoteDataTask implements Runnable {

	final RemoteActivity activity;

	ParseRemoteDataTask(RemoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String dataStr = "";
		try {
			// If decoding fails, dataStr stays empty, so no line matches and what 2 is sent.
			dataStr = URLDecoder.decode(activity.fetchDbData(), "utf-8")
					.trim();
		} catch (UnsupportedEncodingException ex) {
		}
		String[] arrayOfString1 = StringUtils.splitString(dataStr, "\n");

		String remoteLine = "";
		// The last line starting with "ZID=" plus the zid and "\r" wins, so a zid that is a prefix
		// of a longer one does not match.
		for (int i = 0; i < arrayOfString1.length; i++)
			remoteLine = (arrayOfString1[i].indexOf("ZID=" + activity.zid + "\r") == 0 ? arrayOfString1[i]
					: remoteLine);
		if (remoteLine.equals("")) {
			Message localMessage = new Message();
			localMessage.what = 2;
			activity.handler.sendMessage(localMessage);
		} else {
			String[] remoteCodes = (String[]) null;
			if (!remoteLine.equals(""))
				remoteCodes = StringUtils.splitString(StringUtils.splitString(
						StringUtils.splitString(remoteLine, "\r")[1], "=")[1],
						"-");
			activity.items = new ArrayList<String>();
			// Codes that are "," or empty are dropped but their position j is kept, so "a-,-b"
			// yields "0,a" and "2,b".
			for (int j = 0; j < remoteCodes.length; j++)
				if ((!remoteCodes[j].equals(","))
						&& (!remoteCodes[j].equals("")))
					activity.items.add(j + "," + remoteCodes[j]);
			if (activity.items.size() > 0) {
				String str2 = "";
				// A chsel other than -1 takes priority over the first entry, and initNum is used
				// as the section.
				if (activity.chsel != -1) {
					str2 = activity.initNum;
					activity.currentIndex = activity.chsel;
				} else if (StringUtils.splitString((String) activity.items.get(0),
						",").length == 2) {
					// With two fields, as in "0,3", currentIndex is 0 and the section is "3".
					str2 = StringUtils.splitString(
							(String) activity.items.get(0), ",")[1];
					activity.currentIndex = Integer
							.parseInt(StringUtils.splitString(
									(String) activity.items.get(0), ",")[0]);
				} else {
					// With more fields, as in "0,4,3", currentIndex comes from field 1 (4) and the
					// section from field 2 ("3").
					str2 = StringUtils.splitString(
							(String) activity.items.get(0), ",")[2];
					activity.currentIndex = Integer
							.parseInt(StringUtils.splitString(
									(String) activity.items.get(0), ",")[1]);
				}
				Message localMessage = new Message();
				localMessage.obj = str2;
				localMessage.what = 1;
				activity.handler.sendMessage(localMessage);
			} else {
				Message localMessage = new Message();
				localMessage.what = 2;
				activity.handler.sendMessage(localMessage);
			}
		}
	}
}
