/*
 * Fetches the camera brand list from GetCamBrand.cgi and fills the activity's valueMap, which maps
 * each brand name to its value. It then posts a spinner adapter of the names to the activity's
 * messageHandler as code 4. BrandTypeLoader later reads valueMap to look up the selected brand.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;
import android.widget.ArrayAdapter;

import java.util.HashMap;

class BrandListLoader implements Runnable {
    final IPCamAddActivity activity;

    BrandListLoader(IPCamAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String resultText = this.activity.configFactory.get("http://" + AppConfig.hostAddress + ":" + AppConfig.portNumber + "/cgi-bin/GetCamBrand.cgi");
        // A null reply, a blank reply, or one starting with "fail" in any letter case ends the
        // load without a message, so the brand spinner stays unset.
        if (resultText == null || resultText.trim().equals("") || resultText.toLowerCase().indexOf("fail") == 0) {
            return;
        }
        // Records are split on CRLF, then each record on LF into name and value, so
        // "Acme\n7\r\nFoo\n3" yields Acme→7 and Foo→3. Records without exactly two parts are
        // skipped.
        String[] lines = StringUtils.splitString(resultText, "\r\n");
        this.activity.valueMap = new HashMap();
        String customAll = "";
        for (int m = 0; m < lines.length; m++) {
            if (!lines[m].trim().equals("")) {
                String[] subLines = StringUtils.splitString(lines[m], "\n");
                if (subLines.length == 2) {
                    this.activity.valueMap.put(subLines[0], subLines[1]);
                    customAll = customAll + subLines[0] + ",";
                }
            }
        }
        // Drops the trailing comma before the names are split again; for example "Acme,Foo,"
        // becomes "Acme,Foo".
        if (!customAll.equals("")) {
            customAll = customAll.substring(0, customAll.length() - 1);
        }
        String[] inputBrand = StringUtils.splitString(customAll, ",");
        @SuppressWarnings("unchecked") ArrayAdapter<String> adapter = new ArrayAdapter(this.activity, 17367048, inputBrand);
        adapter.setDropDownViewResource(17367049);
        Message msg = new Message();
        msg.obj = adapter;
        msg.what = 4;
        this.activity.messageHandler.sendMessage(msg);
    }
}
