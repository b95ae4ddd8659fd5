package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;

/**
 * Message codes: -1 shows loading and hides the save button, 0 reverses that, and 1 fills the device
 * spinner from a comma-separated String in msg.obj.
 */
class ConfigSetHandler extends Handler {
    final ZWaveConfigSetActivity activity;

    ConfigSetHandler(ZWaveConfigSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if(msg.what == -1) {
            AppState.getInstance().showLoading();
            // 8 and 0 are View.GONE and View.VISIBLE.
            activity.saveButton.setVisibility(8);
        }

        if(msg.what == 0) {
            AppState.getInstance().hideLoading();
            activity.saveButton.setVisibility(0);
        }

        if(msg.what == 1) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, StringUtils.splitString((String)msg.obj, ","));
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            activity.deviceSpinner.setAdapter(adapter);
        }
    }
}
