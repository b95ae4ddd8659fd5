/*
 * Tries each code in turn on the selected channel from a background thread. For every code it
 * posts the code to the UI handler for display, sends it with SET_CODE.cgi, waits 2 seconds, sends
 * a fixed AVSET value and waits 3 seconds more. The loop ends after the last code or once the
 * activity's ready flag is cleared, and then the search dialog is dismissed.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;
import android.util.Log;

import java.util.ArrayList;

//枚举搜索任务
class CodeSearchTask implements Runnable {
    final RemoteSetHandler handler;
    private ArrayList codes;

    CodeSearchTask(RemoteSetHandler handler, ArrayList codes) {this.handler = handler;this.codes = codes; }

    @Override
    public void run() {
        Log.w("search", "--in-1");
        HttpRequester client = new HttpRequester();
        client.user = handler.activity.user;
        client.pwd = handler.activity.password;
        // ready is checked once per code, so clearing it stops the loop only after the current
        // code's two requests and pauses, up to about 5 seconds later.
        for (int i = 0; (i < codes.size()) && (handler.activity.ready); i++) {
            Message msg5 = new Message();
            msg5.what = 7;
            msg5.obj = codes.get(i).toString();
            handler.activity.uiHandler.sendMessage(msg5);
            // CH is 1-based, so currentIndex 0 addresses channel 1.
            String url = "http://" + handler.activity.host + ":" + handler.activity.port + "/" + handler.activity.key + "/cgi-bin/SET_CODE.cgi?ZID=" + handler.activity.zid + "&CH=" + (handler.activity.currentIndex + 1) + "&Value=" + codes.get(i).toString();
            client.get(url);
            try {
                Thread.sleep(2000L);
            }
            catch (Exception e3) {
            }
            url = "http://" + handler.activity.host + ":" + handler.activity.port + "/" + handler.activity.key + "/cgi-bin/AVSET.cgi?ZID=" + handler.activity.zid + "&CH=" + (handler.activity.currentIndex + 1) + "&Value=" + 39;
            client.get(url);
            try {
                Thread.sleep(3000L);
            }
            catch (Exception e3)
            {
            }
        }
        if (handler.activity.selectDialog.isShowing()) handler.activity.selectDialog.dismiss();
    }
}
