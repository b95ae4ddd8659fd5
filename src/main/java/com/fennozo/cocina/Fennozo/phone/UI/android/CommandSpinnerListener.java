/*
 * Turns the chosen entry of a command spinner into the item's value. Each list entry is a
 * comma-separated string whose first field is a number. That number, minus one, becomes the value
 * in the "N*39*" form.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class CommandSpinnerListener implements AdapterView.OnItemSelectedListener {
    final ScenesSetActivity activity;
    private final ArrayList list;
    private final DeviceInfo item;

    CommandSpinnerListener(ScenesSetActivity scenesSetActivity, ArrayList list, DeviceInfo item) {
        this.activity = scenesSetActivity;
        this.list = list;
        this.item = item;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // For example, "3,Cool" parses 3 and stores "2*39*". A first field that is not an integer
        // throws NumberFormatException.
        int mode = Integer.parseInt(StringUtils.splitString((String) this.list.get(position), ",")[0]);
        this.item.value = (mode - 1) + "*39*";
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }
}
