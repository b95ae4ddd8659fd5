/*
 * Positive-button handler of the schedule dialog. It reads the entry picked in the dialog's device
 * spinner and, when that entry carries a device-type index, turns the mode spinner's choice into
 * the activity's commandValue and shows a summary in the view with id 987. Power is sent as "39",
 * AV/TV switching as "38", and a channel as one dash-prefixed code per typed digit.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

class ScheduleConfirmListener implements DialogInterface.OnClickListener {
    final ScheduleDialogClickListener owner;
    private final ArrayList entries;
    private final Spinner spinner;

    ScheduleConfirmListener(ScheduleDialogClickListener paramScheduleDialogClickListener, ArrayList paramArrayList, Spinner paramSpinner) {
        owner = paramScheduleDialogClickListener;
        entries = paramArrayList;
        spinner = paramSpinner;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        int i ;
        int j = -1;
        // The entry is parsed as in ModeSelectListener: the index is in field 1 for three fields
        // and in field 2 for four or more.
        if (entries.get(spinner.getSelectedItemPosition()) != null) {
            String[] arrayOfString = StringUtils.splitString((String) entries.get(spinner.getSelectedItemPosition()), ",");
            i = j;
            if (arrayOfString.length == 3) {
                i = j;
                if (!arrayOfString[1].trim().equals(""))
                    i = Integer.parseInt(arrayOfString[1]);
            } else if ((arrayOfString.length >= 4) && (!arrayOfString[2].trim().equals("")))
                i = Integer.parseInt(arrayOfString[2]);
        } else {
            i= -1;
        }
        if (i != -1) {
            // The label defaults to the channel text and is replaced for power and AV/TV; the
            // summary is the device type name plus this label, with the typed digits added for a
            // channel.
            String str = owner.activity.getResources().getString(R.string.channelstr);
            // Cleared first because the channel branch builds the value by concatenation.
            owner.activity.commandValue = "";
            if (owner.activity.modeSpinner.getSelectedItemPosition() == 0) {
                owner.activity.commandValue = "39";
                str = owner.activity.getResources().getString(R.string.powerstr);
            } else if (owner.activity.modeSpinner.getSelectedItemPosition() == 1) {
                owner.activity.commandValue = "38";
                str = owner.activity.getResources().getString(R.string.avtvchange);
            }
            else if (owner.activity.modeSpinner.getSelectedItemPosition() == 2) {
                String digits = owner.activity.inputField.getText().toString();
                str = str + " " + owner.activity.inputField.getText().toString();
                // each channel digit becomes a key code (digit + 6); missing leading digits add a "-" prefix
                for (int k = 3; k > 0; k--) {
                    if (k <= digits.length()) {
                        owner.activity.commandValue = owner.activity.commandValue + "-"
                                + (Integer.parseInt(digits.substring(digits.length() - k, digits.length() - k + 1), 10) + 6);
                    } else if (k != 3) {
                        owner.activity.commandValue = ("-" + owner.activity.commandValue);
                    }
                }
            }
            ((TextView) owner.activity.findViewById(987)).setText(owner.activity.deviceTypes[i] + " " + str);
        }
    }
}
