/*
 * Toggles an on/off switch item and swaps its image between the on and off drawables. For a
 * multi-channel item (non-empty mid), the channel index follows the "**". For example, mid "3"
 * with index 2 toggles "1**2" to "0**2".
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.view.View;
import android.widget.ImageView;

class SwitchClickListener implements View.OnClickListener {
    final ScenesSetActivity activity;
    private final DeviceInfo item;

    SwitchClickListener(ScenesSetActivity activity, DeviceInfo item) {
        this.activity = activity;
        this.item = item;
    }

    public void onClick(View v) {
        // Both the plain "1" and the "1**" form count as on. Any other value, including the
        // initial one, switches on.
        if (this.item.value.equals("1") || this.item.value.equals("1**"+(this.item.mid.equals("") ? "" : this.item.index))) {
            this.item.value = "0**"+(this.item.mid.equals("") ? "" : this.item.index);
            ((ImageView) v).setImageResource(R.drawable.item_off);
        } else {
            this.item.value = "1**"+(this.item.mid.equals("") ? "" : this.item.index);
            ((ImageView) v).setImageResource(R.drawable.item_on);
        }
    }
}
