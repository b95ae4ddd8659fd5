/*
 * Builds a configuration request for the device chosen in the activity's spinner and sends it with
 * an HTTP GET to configuration.cgi on the activity's host and port. The parameter, size and value
 * fields are added as UTF-8 URL-encoded query values. The trimmed reply is shown as a toast, and
 * message 0 is then posted to the activity's handler.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;

import java.net.URLEncoder;

class ConfigSubmitTask implements Runnable {
    final ZWaveConfigSetActivity activity;

    ConfigSubmitTask(ZWaveConfigSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The spinner shows labels, and zidMap maps the selected label to its zid.
        String cmd = "zid=" + activity.zidMap.get(activity.deviceSpinner.getSelectedItem().toString());

        try {
            cmd = cmd + "&p=" + URLEncoder.encode(activity.parameterInput.getText().toString(), "utf-8");
        } catch(Exception e) {
            cmd = cmd + "p=" + activity.parameterInput.getText().toString();
        }

        try {
            cmd = cmd + "&s=" + URLEncoder.encode(activity.sizeInput.getText().toString(), "utf-8");
        } catch(Exception e) {
            cmd = cmd + "&s=" + activity.sizeInput.getText().toString();
        }

        try {
            cmd = cmd + "&v=" + URLEncoder.encode(activity.valueInput.getText().toString(), "utf-8");
        } catch(Exception e) {
            cmd = cmd + "&v=" + activity.valueInput.getText().toString();
        }

        new HttpRequester(activity.user, activity.password);
        // For zid 5 with inputs 3, 1 and 255, the query ends
        // "configuration.cgi?zid=5&p=3&s=1&v=255".
        String url = "http://" + activity.host + ":" + activity.port +
                     "/cgi-bin/configuration.cgi?" + cmd;
        String response = HttpRequester.getInstance().get(url);
        AppState.getInstance().showToast(response.trim());

        // ConfigSetHandler reads code 0 as done: it hides loading and shows the save button again.
        Message msg = new Message();
        msg.what = 0;
        activity.handler.sendMessage(msg);
    }
}
