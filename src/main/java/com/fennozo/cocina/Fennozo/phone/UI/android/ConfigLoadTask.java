/*
 * Loads the configuration text on a background thread and turns it into six channel rows. The line
 * that starts with this zone's ZID is taken out and replaced by a marker in status, and every
 * other line is kept in items. The zone line's channel entries fill one AvItem per channel. Each
 * item is posted to updateHandler, and then a what 3 message to uiHandler closes the loading
 * dialog.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;
import android.util.Log;

import java.util.ArrayList;

//加载远程配置文件任务
class ConfigLoadTask implements Runnable {
    final RemoteSetActivity activity;

    ConfigLoadTask(RemoteSetActivity activity) {this.activity = activity;}

    @Override
    public void run() {
        activity.status = activity.fetchDatabase().trim();

        activity.items = new ArrayList();
        activity.avData = activity.status.trim();
        String[] parts = StringUtils.splitString(activity.status, "\n");
        String zidinfo = "";
        for (int i = 0; i < parts.length; i++) {
            // The line must start with "ZID=<zid>" followed by a carriage return, so zone 1 does
            // not match a line for zone 12; lines are split on "\n" only, so the "\r" is still
            // present here.
            if (parts[i].indexOf("ZID=" + activity.zid + "\r") == 0) {
                zidinfo = parts[i];
                activity.status = activity.status.replace(zidinfo, "@@@@");
            } else {
                activity.items.add(parts[i]);
            }
        }
        String[] memberdata = (String[])null;
        if (!zidinfo.equals("")) {
            // The part after the first "\r" is split on "=", and its second piece is split on "-"
            // into one entry per channel.
            String[] chs = StringUtils.splitString(StringUtils.splitString(StringUtils.splitString(zidinfo, "\r")[1], "=")[1], "-");
            memberdata = chs;
        }

        // Six rows are always produced; without a zone line each one is a placeholder named
        // modestr followed by its 1-based number.
        for (int i = 0; i < 6; i++) {
            AvItem item = new AvItem(activity);
            try {
                if (memberdata == null) {
                    item.type = "";
                    item.port = "";
                    item.zoneId = (activity.getResources().getString(R.string.modestr) + (i + 1));
                    item.host = (activity.getResources().getString(R.string.modestr) + (i + 1));
                }
                else {
                    String[] settings = StringUtils.splitString(memberdata[i], ",");

                    // Two fields are read as type,port with a default name; otherwise they are
                    // zoneId,type,port, so "Kitchen,2,1" gives zoneId Kitchen, type 2 and port 1.
                    if (settings.length == 2) {
                        item.type = settings[0].trim();
                        item.port = settings[1].trim();
                        item.zoneId = (activity.getResources().getString(R.string.modestr) + (i + 1));
                    } else {
                        item.type = settings[1].trim();
                        item.port = settings[2].trim();
                        item.zoneId = settings[0].trim();
                    }

                    if (item.type.trim().equals("")) {
                        item.host = item.zoneId;
                    } else {
                        // type and port are indexes into types and portChoices; an empty type
                        // shows only the zone name.
                        item.host = (item.zoneId + " ( " + activity.types[Integer.parseInt(item.type)] + " , Port " + activity.portChoices[Integer.parseInt(item.port)] + " )");
                    }
                }
                item.channel = i;
            } catch (Exception e) {
                Log.w("a err", e.toString() + "=");
            }

            Message msg = new Message();
            msg.obj = item;
            activity.updateHandler.sendMessage(msg);
        }

        // Sent after all six items are queued to updateHandler.
        Message msg = new Message();
        msg.what = 3;
        activity.uiHandler.sendMessage(msg);
    }
}
