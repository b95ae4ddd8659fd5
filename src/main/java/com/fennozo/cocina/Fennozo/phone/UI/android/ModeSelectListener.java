/*
 * Reacts to the device choice in the schedule dialog: it stores the entry's first field as the
 * activity's channelParam and fills modeSpinner with the actions that device type offers. Entries
 * are comma-separated strings. The device-type index sits in field 1 when there are three fields
 * and in field 2 when there are four or more, the same layout ScheduleDialogClickListener and
 * ScheduleConfirmListener read.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

class ModeSelectListener implements AdapterView.OnItemSelectedListener {
    final ScheduleDialogClickListener owner;
    private final ArrayList entries;

    ModeSelectListener(ScheduleDialogClickListener paramScheduleDialogClickListener, ArrayList paramArrayList) {
        owner = paramScheduleDialogClickListener;
        entries = paramArrayList;
    }

    public void onItemSelected(AdapterView<?> paramAdapterView, View paramView,
                               int paramInt, long paramLong) {
        // -1 means no usable device-type index, in which case modeSpinner keeps its current
        // adapter and listener.
        int i = -1;
        if (entries.get(paramInt) != null) {
            String[] arrayOfString = StringUtils.splitString((String) entries.get(paramInt), ",");
            owner.activity.channelParam = arrayOfString[0];
            if (arrayOfString.length == 3) {
                if (!arrayOfString[1].trim().equals(""))
                    i = Integer.parseInt(arrayOfString[1]);
            } else if ((arrayOfString.length >= 4) && (!arrayOfString[2].trim().equals("")))
                i = Integer.parseInt(arrayOfString[2]);
        }
        if (i != -1) {
            ArrayAdapter localObject;
            // TV devices get power, AV/TV and channel, in that order; ScheduleConfirmListener maps
            // positions 0, 1 and 2 to these actions, so the order matters. Other types offer power
            // only.
            if (owner.activity.deviceTypes[i].equals("TV")) {
                localObject = new ArrayAdapter(owner.activity, android.R.layout.simple_spinner_item, new String[]{ owner.activity.getResources().getString(R.string.powerstr), owner.activity.getResources().getString(R.string.avtvchange), owner.activity.getResources().getString(R.string.channelstr) });
            } else {
                localObject = new ArrayAdapter(owner.activity, android.R.layout.simple_spinner_item, new String[]{ owner.activity.getResources().getString(R.string.powerstr) });
            }
            if (owner.activity.modeSpinner != null) {
                localObject.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                owner.activity.modeSpinner.setAdapter(localObject);
            }
            owner.activity.modeSpinner.setOnItemSelectedListener(owner.activity.createSpinnerListener());
        }
    }

    public void onNothingSelected(AdapterView<?> paramAdapterView) {
    }
}
