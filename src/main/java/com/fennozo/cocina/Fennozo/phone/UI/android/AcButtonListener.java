package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;
import android.view.View;

/**
 * AC panel button. action is "edit" or "search"; payload is forwarded as the message obj.
 */
class AcButtonListener implements View.OnClickListener {
    final DeviceListActivity activity;
    private final String action;
    private final String payload;

    AcButtonListener(DeviceListActivity activity, String action, String payload) {
        this.activity = activity;
        this.action = action;
        this.payload = payload;
    }

    @Override
    public void onClick(View v) {
        // handle AC buttons
        if (!activity.function.equals("ac"))
            return;
        if (action.equals("edit")) {
            // edit operation, handled in poll handler

            Message m = new Message();
            m.obj = payload;
            m.what = 1;
            activity.pollHandler.sendMessage(m);
        }
        if (action.equals("search")) {
            // list AC remotes

            if (activity.cache.get("AC") == null) {
                // remotes not cached yet, request the list

                activity.sendRequest("AC", payload);
            }
            else {
                // remote is already in cache, show remotes directly

                Message m = new Message();
                m.obj = payload;
                m.what = 2;	// go to show remote
                activity.pollHandler.sendMessage(m);
            }
        }
    }
}
