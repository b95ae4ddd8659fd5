/*
 * Grid click handler that looks up the clicked position in activity.devices and ignores positions
 * past the list end or items with an empty detail. It passes detail and subtitle to
 * onActionSelected only when AppConfig.isDebugLogging is set or the item is replugzwave. Any other
 * item posts message 14, the warning dialog.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

class ControlItemClickListener implements AdapterView.OnItemClickListener {
    final ZWaveControlActivity activity;

    ControlItemClickListener(ZWaveControlActivity activity2) {
        this.activity = activity2;
    }

    public void onItemClick(AdapterView<?> adapterView, View arg1, int arg2, long arg3) {
        if (arg2 < this.activity.devices.size()) {
            GridItem item = this.activity.devices.get(arg2);
            if (!item.detail.equals("")) {
                if (AppConfig.isDebugLogging || item.detail.equals("replugzwave")) {
                    this.activity.onActionSelected(item.detail, item.subtitle);
                    return;
                }
                Message msg = new Message();
                msg.what = 14;
                this.activity.handler.sendMessage(msg);
            }
        }
    }
}
