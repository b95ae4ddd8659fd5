/*
 * Handles code 0 by announcing the owner.events entries whose H.M time in item[0] matches the
 * current hour and minute. Matching entries are removed, so a later check within the same minute
 * does not announce them again.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Handler;
import android.os.Message;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

class ReminderHandler extends Handler {
	final ReminderController owner;

	ReminderHandler(ReminderController owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (owner.events.size() > 0) {
				Date today = new Date();
				String data = new SimpleDateFormat("yyyyMMddHHmmss").format(today);
				int hour = Integer.parseInt(data.substring(8,10),10);
				int minute = Integer.parseInt(data.substring(10,12),10);
				int alertCount = 0;
				String msg1 = "";
				String msg2 = "";
				// Walks backwards so that remove(i) never shifts an entry not yet visited; the
				// texts in msg2 therefore come out in the reverse of their order in events.
				for (int i=owner.events.size()-1;i>=0;i--) {
					
					String[] item = (String[])owner.events.elementAt(i);
					if (item[0].indexOf(".")!=-1) {
						String hour1 = StringUtils.splitString(item[0], ".")[0];
						String minute1 = StringUtils.splitString(item[0], ".")[1];
						if (Integer.parseInt(hour1, 10)==hour && Integer.parseInt(minute1, 10)==minute) {
							alertCount += 1;
							msg1 += alertCount+","+item[1]+",";
							msg2 += item[1]+",";
							owner.events.remove(i);
						}
					}
				}
				if (!msg1.equals("")) {
						
						String comData = msg1;
						if (alertCount == 1) comData = comData.substring(2);
						String[] parts = StringUtils.splitString(msg2, ",");
						String currentHour = owner.formatHourLabel(hour);
						owner.report("现在时间是"+currentHour+"点"+minute+"分,有"+alertCount+"件事提醒您");
						// The memo key is zero-padded, so hour 8 and minute 5 give 08.05.
						owner.syncMemoEntries(StringUtils.padLeft(String.valueOf(hour), 2,"0")+"."+StringUtils.padLeft(String.valueOf(minute), 2,"0"));
						for (int i=0;i<parts.length-1;i++) { 
							List piece = new LinkedList();
							piece.add(parts[i]);
							String message = owner.matchCommand(piece);
							// A text that matchCommand turns into a message is reported as that
							// message; any other text is reported as it stands, numbered only when
							// more than one event fired.
							if (message.equals("")) {
								if (parts.length-1==1)
									owner.report(parts[i]);
								else	owner.report(((i+1)+".")+parts[i]);
							} else owner.report(message);					
						}
						
				}
			}
			break;
		}
		super.handleMessage(msg);
	}
	
};
