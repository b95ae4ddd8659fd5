/*
 * Builds the parameter input rows for the item just chosen in a spinner, replacing the rows in the
 * given layout and the activity's parameterFields list. The text between the item's parentheses is
 * split on commas; each part is a label, optionally followed by "[" and a spec. A plain label gets
 * a text box, an "@" spec gets a fixed-choice spinner, and a "#" spec gets a spinner of device
 * aliases from deviceMap, falling back to a text box when none match. FieldEntry objects are
 * appended to parameterFields in the same order as the parameters.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

class ChannelFieldsBuilder implements AdapterView.OnItemSelectedListener {
    final SchedulingSetActivity activity;
    private final LinearLayout layout;
    private final String[] items;
    /**
     * The device being scheduled; its zoneName and host decide which aliases a "#" spec offers.
     */
    private final SchedulingSetState setting;

    ChannelFieldsBuilder(SchedulingSetActivity paramActivity, LinearLayout paramLinearLayout, String[] paramArrayOfString, SchedulingSetState paramaVDSettingObj) {
        activity = paramActivity;
        layout = paramLinearLayout;
        items = paramArrayOfString;
        setting = paramaVDSettingObj;
    }

    public void onItemSelected(AdapterView<?> paramAdapterView, View paramView,
                               int paramInt, long paramLong) {
        if (layout != null)
            layout.removeAllViews();
        // A new list on each selection, so the fields of the previously selected item are dropped
        // along with their views.
        activity.parameterFields = new ArrayList();
        int j = 0;
        // With no "(" the list starts at index 0, and with no ")" it runs to the end. For example,
        // "Dim(Level,Target[#alias])" yields "Level,Target[#alias]".
        int i = j;
        if (this.items[paramInt].indexOf("(") != -1)
            i = this.items[paramInt].indexOf("(") + 1;
        if (this.items[paramInt].indexOf(")") != -1)
            j = this.items[paramInt].indexOf(")");
        else
            j = this.items[paramInt].length();
        // the parameter list sits between the parentheses of the selected item
        String str2 = this.items[paramInt].substring(i, j);
        // An empty list such as "Off()" adds no rows, so the cleared layout stays empty.
        if (!str2.trim().equals("")) {
            // A margin of 5 units scaled by AppState's scale is shared by every label.
            int k = (int) (5.0F * AppState.getInstance().scale);
            String[] arrayOfString1 = StringUtils.splitString(str2, ",");
            // Both dimensions wrap their content.
            LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-2, -2);
            localLayoutParams.setMargins(k, k, k, k);
            for (int n = 0; n < arrayOfString1.length; n++) {
                String[] arrayOfString2 = StringUtils.splitString(arrayOfString1[n], "[");
                LinearLayout localLinearLayout = new LinearLayout(activity);
                TextView localTextView = new TextView(activity);
                localTextView.setLayoutParams(localLayoutParams);
                // Labels are drawn in opaque black.
                localTextView.setTextColor(-16777216);
                if (arrayOfString2.length >= 1) {
                    localTextView.setText(arrayOfString2[0]);
                }
                localLinearLayout.addView(localTextView);
                // Without "[", the whole part becomes the label, overwriting the text set above,
                // and the value is entered as free text.
                if (arrayOfString1[n].indexOf("[") == -1) {
                    localTextView.setText(arrayOfString1[n]);
                    EditText localEditText = new EditText(activity);
                    localLinearLayout.addView(localEditText);
                    activity.parameterFields.add(new FieldEntry(activity, localEditText));
                    layout.addView(localLinearLayout);
                    // The width is set only after addView, because the EditText has no
                    // LayoutParams until its parent assigns them; it takes a quarter of the screen
                    // width.
                    localEditText.getLayoutParams().width = (AppState.getInstance().screenWidth / 4);
                } else if (arrayOfString2.length >= 2) {
                    if (arrayOfString2[1].indexOf("@") == 0) {
                        // "@" introduces a fixed list of choices separated by "|"
                        String choices = arrayOfString2[1].substring(1, arrayOfString2[1].length() - 2);
                        Spinner localSpinner = new Spinner(activity);
                        ArrayAdapter localArrayAdapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, StringUtils.splitString(choices, "|"));
                        localArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        localSpinner.setAdapter(localArrayAdapter);
                        // Fixed-choice spinners pass an empty third argument to FieldEntry, while
                        // alias spinners below pass "alias".
                        activity.parameterFields.add(new FieldEntry(activity, localSpinner, ""));
                        localLinearLayout.addView(localSpinner);
                        layout.addView(localLinearLayout);
                    } else if (arrayOfString2[1].indexOf("#") == 0) {
                        // "#" lists the aliases of matching devices
                        String aliases = "";
                        for (Map.Entry entry : (Set<Map.Entry>) activity.deviceMap.entrySet()) {
                            SchedulingSetState device = (SchedulingSetState) entry.getValue();
                            // "#camalias" offers only the cameras loaded by CameraListLoader,
                            // found by their "ipcam" deviceType.
                            if (arrayOfString2[1].toLowerCase().indexOf("#camalias") == 0) {
                                if (device.deviceType.equals("ipcam")) {
                                    aliases = aliases + device.port + ",";
                                }
                                continue;
                            }
                            // The substring test on zoneName is only a prefilter. A device counts
                            // when one of its comma-separated zoneName items equals the setting's
                            // zoneName ignoring case, and a device with the setting's own host is
                            // never listed. For "light", "Light,Dimmer" matches but "lightsensor"
                            // does not.
                            if ((device.zoneName.toLowerCase().indexOf(this.setting.zoneName.toLowerCase()) != -1) && (!device.host.equals(this.setting.host))) {
                                String[] arrayOfString3 = StringUtils.splitString(device.zoneName.toLowerCase(), ",");
                                boolean bool = false;
                                for (int m = 0; m < arrayOfString3.length; m++) {
                                    if (arrayOfString3[m].equals(this.setting.zoneName.trim().toLowerCase())) {
                                        bool = true;
                                        break;
                                    }
                                }
                                if (bool)
                                    aliases = aliases + device.port + ",";
                            }
                        }
                        if (!aliases.equals("")) {
                            // Drops the trailing comma left by the loop.
                            aliases = aliases.substring(0, aliases.length() > 0 ? aliases.length() - 1 : aliases.length());
                        }
                        // With no matching device, the parameter falls back to a free-text box so
                        // it can still be entered.
                        if (!aliases.equals("")) {
                            Spinner localSpinner = new Spinner(activity);
                            ArrayAdapter localArrayAdapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, StringUtils.splitString(aliases, ","));
                            localArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            localSpinner.setAdapter(localArrayAdapter);
                            activity.parameterFields.add(new FieldEntry(activity, localSpinner, "alias"));
                            localLinearLayout.addView(localSpinner);
                            layout.addView(localLinearLayout);
                        } else {
                            EditText localEditText = new EditText(activity);
                            localLinearLayout.addView(localEditText);
                            activity.parameterFields.add(new FieldEntry(activity, localEditText));
                            layout.addView(localLinearLayout);
                            localEditText.getLayoutParams().width = (AppState.getInstance().screenWidth / 4);
                        }
                    } else {
                        // Any other spec after "[" is treated as free text.
                        EditText localEditText = new EditText(activity);
                        localLinearLayout.addView(localEditText);
                        activity.parameterFields.add(new FieldEntry(activity, localEditText));
                        layout.addView(localLinearLayout);
                        localEditText.getLayoutParams().width = (AppState.getInstance().screenWidth / 4);
                    }
                }
            }
        }
    }

    public void onNothingSelected(AdapterView<?> paramAdapterView) {
    }
}
