/*
 * Fetches getNewAdd.cgi from the activity's host and port and reads its newline-separated
 * KEY=VALUE lines for ZID, ALIAS, KIND and CmdClass, building a type list from them. A non-empty
 * reply first posts message 4 to dismiss the current dialog. It then posts message 5 carrying
 * "zid\nalias\ntype" to open the naming dialog, or message 10 for the add warning when no alias
 * came back. An empty reply posts nothing.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;

class AutoConfigTask implements Runnable {
    final ZWaveControlActivity activity;

    AutoConfigTask(ZWaveControlActivity activity2) {
        this.activity = activity2;
    }

    public void run() {
        String url = "http://" + this.activity.host + ":" + this.activity.port + "/cgi-bin/getNewAdd.cgi";
        String result = this.activity.httpRequester.get(url);
        if (!result.equals("")) {
            Message msgs = new Message();
            msgs.what = 4;
            this.activity.handler.sendMessage(msgs);
            String[] items = StringUtils.splitString(result, "\n");
            String type = "";
            String zid = "";
            String alias = "";
            for (int i = 0; i < items.length; i++) {
                String[] kv = StringUtils.splitString(items[i], "=");
                if (kv[0].equals("ZID")) {
                    zid = kv[1].trim();
                }
                if (kv[0].equals("ALIAS")) {
                    alias = kv[1].trim();
                }
                if (kv[0].equals("KIND")) {
                    // Each KIND test is an independent substring check, so one value can add
                    // several entries. For example, a KIND value containing both SWITCH_BINARY and
                    // METER yields "Lighting,Meter,".
                    if (kv[1].indexOf("SWITCH_BINARY") > -1) {
                        type = String.valueOf(type) + "Lighting,";
                    }
                    if (kv[1].indexOf("SWITCH_MULTILEVEL") > -1) {
                        // Unlike the other entries this one ends without a comma, so
                        // DeviceNameConfirmListener inserts one before the user's addition.
                        type = String.valueOf(type) + "Lighting,Dimmer";
                    }
                    if (kv[1].indexOf("SENSOR_BINARY") > -1) {
                        type = String.valueOf(type) + "BiSensor,";
                    }
                    if (kv[1].indexOf("SENSOR_MULTILEVEL") > -1) {
                        type = String.valueOf(type) + "MultiMeter,";
                    }
                    if (kv[1].indexOf("METER") > -1) {
                        type = String.valueOf(type) + "Meter,";
                    }
                    if (kv[1].indexOf("AV") > -1) {
                        type = String.valueOf(type) + "AV,";
                    }
                    if (kv[1].indexOf("AC") > -1) {
                        type = String.valueOf(type) + "AC,";
                    }
                }
                // A meter command class adds Meter even when KIND has already added it.
                if (kv[0].equals("CmdClass") && (kv[1].indexOf("COMMAND_CLASS_METER_PULSE") > -1 || kv[1].indexOf("COMMAND_CLASS_METER") > -1)) {
                    type = String.valueOf(type) + "Meter,";
                }
            }
            Message msgs2 = new Message();
            // The alias alone decides the branch. Without an alias, the ZID and type are dropped
            // and message 10 shows the warning instead of the naming dialog.
            if (!alias.equals("")) {
                msgs2.what = 5;
                msgs2.obj = String.valueOf(zid) + "\n" + alias + "\n" + type;
            } else {
                msgs2.what = 10;
            }
            this.activity.handler.sendMessage(msgs2);
        }
    }
}
