/*
 * Loads the camera types for the brand selected in the brand spinner and posts a spinner adapter
 * of them to the activity's messageHandler as code 5. It looks up the brand's value in valueMap,
 * which BrandListLoader fills, keeps that value in emptyText, and sends it as bid to
 * GetCamBrandType.cgi.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;
import android.widget.ArrayAdapter;

class BrandTypeLoader implements Runnable {
    final BrandSelectListener listener;

    BrandTypeLoader(BrandSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // A brand with no map entry makes no request and leaves the type spinner as it was.
        if (this.listener.handler.activity.valueMap.get(this.listener.handler.activity.brandSpinner.getSelectedItem().toString()) != null) {
            this.listener.handler.activity.emptyText = (String) this.listener.handler.activity.valueMap.get(this.listener.handler.activity.brandSpinner.getSelectedItem().toString());
            String data = this.listener.handler.activity.configFactory.get("http://" + AppConfig.hostAddress + ":" + AppConfig.portNumber + "/cgi-bin/GetCamBrandType.cgi?bid=" + this.listener.handler.activity.emptyText).trim();
            String[] typeLines;
            // An empty reply becomes a one-item list holding the alltypestr string, so the spinner
            // still gets one entry.
            if (data.trim().equals("")) {
                typeLines = new String[]{this.listener.handler.activity.getResources().getString(R.string.alltypestr)};
            } else {
                typeLines = StringUtils.splitString(data, "\n");
            }
            if (typeLines != null) {
                @SuppressWarnings("unchecked") ArrayAdapter<String> adapter = new ArrayAdapter(this.listener.handler.activity, 17367048, typeLines);
                adapter.setDropDownViewResource(17367049);
                Message msg = new Message();
                msg.obj = adapter;
                msg.what = 5;
                this.listener.handler.activity.messageHandler.sendMessage(msg);
            }
        }
    }
}
