/*
 * Saves a device's alias and type through saveProfile.cgi, then picks a follow-up message. It
 * sends 8 when the trimmed reply starts with fail in any case, 9 for an AV type whose ZID is
 * missing from tag, and otherwise 4. Status and AppConfig.voiceService are refreshed afterwards.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;

class SetValueTask implements Runnable {
    final ZWaveControlActivity activity;
    private final String alias;
    private final String type;
    private final String zid;

    SetValueTask(ZWaveControlActivity activity2, String zid2, String alias2, String type2) {
        this.activity = activity2;
        this.zid = zid2;
        this.alias = alias2;
        this.type = type2;
    }

    public void run() {
        // Only spaces in the alias become %20; zid and type are sent as given.
        String url = "http://" + this.activity.host + ":" + this.activity.port + "/cgi-bin/saveProfile.cgi?zid=" + this.zid + "&alias=" + this.alias.replace(" ", "%20") + "&type=" + this.type;
        String ret = this.activity.httpRequester.get(url).trim();
        Message msgs = new Message();
        if (ret.toLowerCase().indexOf("fail") == 0) {
            msgs.what = 8;
        } else if (this.type.indexOf("AV,") > -1) {
            // The match needs "ZID=" plus the zid plus a carriage return, so zid 12 does not match
            // an entry ZID=123.
            if (this.activity.tag.indexOf("ZID=" + this.zid + "\r") == -1) {
                msgs.what = 9;
                msgs.obj = this.zid;
            } else {
                msgs.what = 4;
            }
        } else {
            msgs.what = 4;
        }
        this.activity.handler.sendMessage(msgs);
        AppState.getInstance().fetchStatus();
        if (AppConfig.voiceService != null) {
            AppConfig.voiceService.reload(false);
        }
    }
}
