/*
 * Opens the schedule dialog when its view is clicked. The dialog holds a device spinner listing
 * every entry and, below it, a row with the activity's modeSpinner and a hidden numeric
 * inputField, plus confirm and cancel buttons. Each click creates a new modeSpinner and inputField
 * on the activity, replacing the earlier ones, and the attached ModeSelectListener,
 * ScheduleConfirmListener and DialogCancelListener2 work on those shared fields. Selecting a
 * device fills modeSpinner; confirming builds commandValue from the current selections.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.app.AlertDialog;
import android.text.InputFilter;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.ArrayList;

class ScheduleDialogClickListener implements View.OnClickListener {
    final SchedulingSetActivity activity;
    private final ArrayList entries;

    ScheduleDialogClickListener(SchedulingSetActivity paramActivity, ArrayList paramArrayList) {
        activity = paramActivity;
        entries = paramArrayList;
    }

    public void onClick(View paramView) {
        // One label per entry, with null or unusable entries kept as empty strings, so a spinner
        // position is also an index into entries for the listeners.
        String[] arrayOfString = new String[entries.size()];
        int i,j, k=0, m;
        String str="";
        for (i = 0; i < entries.size(); i++) {
            j = -1;
            k = -1;
            m = -1;
            if (entries.get(i) == null) {
                arrayOfString[i] = "";
                continue;
            }
            String[] arrayOfString1 = StringUtils.splitString((String) entries.get(i), ",");
            // Three fields are read as k, device-type index and port, with the fixed mode label;
            // four or more as k, label, index and port. For example, "2,1,0" shows the mode label
            // followed by "( deviceTypes[1] , Port 1 )".
            if (arrayOfString1.length == 3) {
                if (!arrayOfString1[1].trim().equals(""))
                    j = Integer.parseInt(arrayOfString1[1]);
                if (!arrayOfString1[0].trim().equals(""))
                    k = Integer.parseInt(arrayOfString1[0]);
                if (!arrayOfString1[2].trim().equals(""))
                    m = Integer.parseInt(arrayOfString1[2]);
                str = activity.getResources().getString(R.string.modestr);
            } else if (arrayOfString1.length >= 4) {
                if (!arrayOfString1[2].trim().equals(""))
                    j = Integer.parseInt(arrayOfString1[2]);
                if (!arrayOfString1[0].trim().equals(""))
                    k = Integer.parseInt(arrayOfString1[0]);
                if (!arrayOfString1[3].trim().equals(""))
                    m = Integer.parseInt(arrayOfString1[3]);
                str = "";
                if (!arrayOfString1[1].trim().equals(""))
                    str = arrayOfString1[1];
            }
            // Ports are stored from zero and shown from one; an entry without an index gets an
            // empty label.
            if (j != -1)
                arrayOfString[i] = (str + " ( " + activity.deviceTypes[j] + " , Port " + (m + 1) + " )");
            else
                arrayOfString[i] = "";
        }
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(activity);
        LinearLayout localLinearLayout = new LinearLayout(activity);
        localLinearLayout.setOrientation(1);
        Spinner localSpinner1 = new Spinner(activity);
        ArrayAdapter localArrayAdapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, arrayOfString);
        localArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        localSpinner1.setAdapter(localArrayAdapter);
        localLinearLayout.addView(localSpinner1);
        localSpinner1.setOnItemSelectedListener(new ModeSelectListener(this, entries));
        LinearLayout localLinearLayout2=new LinearLayout(activity);
        activity.modeSpinner = new Spinner(activity);

        Spinner localSpinner2 = activity.modeSpinner;
        // modeSpinner starts with no items; ModeSelectListener fills it once a device is selected.
        localArrayAdapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, new String[0]);
        localArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        localSpinner2.setAdapter(localArrayAdapter);

        localLinearLayout2.addView(localSpinner2);
        // k is reused here as the input padding: 20 units scaled by AppState's scale.
        k = (int) (20.0F * AppState.getInstance().scale);

        activity.inputField = new EditText(activity);
        activity.inputField.setVisibility(View.GONE);
        activity.inputField.setTextSize(20.0F * AppState.getInstance().textScale);
        activity.inputField.setFocusable(true);
        activity.inputField.setText("0");
        // At most three digits, matching the three digit codes ScheduleConfirmListener builds for
        // a channel.
        activity.inputField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        activity.inputField.setPadding(k, k, k, k);
        // Input type 2 is the number class, so the keyboard offers digits.
        activity.inputField.setInputType(2);
        localLinearLayout2.addView(activity.inputField);

        localLinearLayout.addView(localLinearLayout2);

        localBuilder.setView(localLinearLayout);
        // The confirm listener receives this device spinner, so it reads the selection at confirm
        // time rather than a value captured now.
        localBuilder.setPositiveButton(R.string.confirm, new ScheduleConfirmListener(this, entries, localSpinner1));
        localBuilder.setNegativeButton(R.string.cancel, new DialogCancelListener2(this));
        localBuilder.setTitle(R.string.setting);
        localBuilder.create().show();
    }
}
