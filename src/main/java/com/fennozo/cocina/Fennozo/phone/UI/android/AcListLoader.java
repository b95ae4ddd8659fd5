/*
 * Fetches the AC remote list from the configured host and turns each reply line into an
 * AcRemoteInfo. It stores the list in the activity cache under the given key, then asks the poll
 * handler to show the remotes.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;

import java.util.ArrayList;

class AcListLoader implements Runnable {
    final DeviceListActivity activity;
    private final String key;
    private final String reply;

    AcListLoader(DeviceListActivity activity, String key, String reply) {
        this.activity = activity;
        this.key = key;
        this.reply = reply;
    }

    @Override
    public void run() {
        String url = "http://" + AppConfig.hostAddress + ":" + AppConfig.portNumber + "/AC/RMList/ACList";
        String str = activity.config.get(url);
        ArrayList rmlist = new ArrayList();

        // Parsing is skipped only when the lowercased reply begins with "fail"; even then the
        // empty list is cached and the show message is sent.
        if (str.toLowerCase().indexOf("fail") != 0) {
            String[] lines = StringUtils.splitString(str, "\r\n");
            for (int i=0; i<lines.length; i++) {
                // parse AC remotes

                if (!lines[i].trim().equals("")) {
                    // The first comma field is the remote name and the non-blank fields after it
                    // are its codes, so "Cool,A1,,B2" gives name Cool with codes A1 and B2.
                    String[] infos = StringUtils.splitString(lines[i], ",");
                    ArrayList codes = new ArrayList();
                    for (int j=1; j<infos.length; j++) {
                        if (!infos[j].trim().equals(""))
                            codes.add(infos[j]);
                    }
                    if (infos.length >= 1) {
                        AcRemoteInfo rm = new AcRemoteInfo(activity);
                        rm.name = infos[0];
                        rm.codes = codes;
                        rmlist.add(rm);
                    }
                }
            }
        }
        activity.cache.put(key, rmlist);
        Message m = new Message();
        m.obj = reply;
        m.what = 2;	// go to show remote
        activity.pollHandler.sendMessage(m);
    }
}
