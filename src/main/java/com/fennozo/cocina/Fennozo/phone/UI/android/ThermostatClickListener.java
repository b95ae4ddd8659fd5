/*
 * Toggles a thermostat item between the values "0**" and "5**" and swaps its on/off image. Unlike
 * the switch listener, it appends no channel index, even for multi-channel items.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.view.View;
import android.widget.ImageView;

class ThermostatClickListener implements View.OnClickListener {
    final ScenesSetActivity activity;
    private final DeviceInfo item;

    ThermostatClickListener(ScenesSetActivity activity, DeviceInfo item) {
        this.activity = activity;
        this.item = item;
    }

    /**
     * Switches off when the value is on ("1" or "5**"); any other value is set to "5**".
     */
    public void onClick(View v) {
        if (this.item.value.equals("1") || this.item.value.equals("5**")) {
            this.item.value = "0**";
            ((ImageView) v).setImageResource(R.drawable.item_off);
        } else {
            this.item.value = "5**";
            ((ImageView) v).setImageResource(R.drawable.item_on);
        }
    }
}
