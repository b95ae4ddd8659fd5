/*
 * Saves the AV configuration to the device in avData row 0. It removes the old row, then adds a
 * record built from every AvItem and one record for each string in the activity's items list.
 * Afterwards it updates the activity's cached status text, asks AppState to fetch status and
 * reloads the voice service when one exists.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class SaveAvDataRunnable implements Runnable {
    final RemoteSetActivity activity;
    
    SaveAvDataRunnable(final RemoteSetActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        // Row format: zone,type,port entries separated by '-'
        String s2 = "ZID=" + this.activity.zid + "\r" + "av=";
        // Starts from "ZID=<zid>\rav=" and appends "zone,type,port-" per row. For example, rows
        // (3,1,0) and (4,2,1) give "...av=3,1,0-4,2,1-". With no rows only the prefix is sent.
        for (int i = 0; i < this.activity.rows.size(); ++i) {
            s2 = String.valueOf(s2) + ((AvItem) this.activity.rows.get(i)).zoneId + "," + ((AvItem) this.activity.rows.get(i)).type + "," + ((AvItem) this.activity.rows.get(i)).port + "-";
        }
        try {
            // The old row is removed first, so the following adds do not stack on earlier data.
            this.activity.client.get("http://" + this.activity.host + ":" + this.activity.port + "/cgi-bin/rmDB.cgi?TN=avData&R=0");
            final String encode = URLEncoder.encode(s2.trim(), "utf-8");
            this.activity.client.get("http://" + this.activity.host + ":" + this.activity.port + "/cgi-bin/setDB.cgi?TN=avData&R=0&T=A&D=" + encode);
            // Each extra item is trimmed, encoded and added as its own avData record after the AV
            // record.
            for (int j = 0; j < this.activity.items.size(); ++j) {
                final String s = URLEncoder.encode(((String) this.activity.items.get(j)).trim(), "utf-8");
                this.activity.client.get("http://" + this.activity.host + ":" + this.activity.port + "/cgi-bin/setDB.cgi?TN=avData&R=0&T=A&D=" + s);
            }
        }
        catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        // Runs even if encoding threw above. avData gets the trimmed status, while status keeps
        // its untrimmed text; both then get the new payload on a new line.
        this.activity.avData = String.valueOf(this.activity.status.trim()) + "\n" + s2;
        this.activity.status = String.valueOf(this.activity.status) + "\n" + s2;
        AppState.getInstance().fetchStatus();
        if (AppConfig.voiceService != null) {
            AppConfig.voiceService.reload(false);
        }
    }
}
