/*
 * Rebuilds the parameter inputs whenever a command is picked from a device's command spinner. The
 * option text's parenthesised list, such as "Set(Level,Mode[@...])", is split on commas. Each
 * entry gets a label plus an input widget in the given layout. A matching DeviceParam is appended
 * to item.params in the same order, so params can be paired with entries by index. A plain name
 * gives a text field. "[@...]" gives a spinner of fixed choices. "[#camalias..." gives a spinner
 * of camera aliases. Any other "[#..." gives a spinner of other devices sharing the item's
 * groupKind. Anything else gives a text field.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {
    final ScenesSetActivity activity;
    private final LinearLayout layout;
    private final DeviceInfo item;
    private final String[] options;

    SpinnerSelectListener(ScenesSetActivity scenesSetActivity, LinearLayout layout, DeviceInfo item, String[] options) {
        this.activity = scenesSetActivity;
        this.layout = layout;
        this.item = item;
        this.options = options;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Old widgets and params are discarded so entries from the previous option do not pile up.
        this.layout.removeAllViews();
        this.item.params = new ArrayList<DeviceParam>();
        // Text between the first "(" and the first ")". For example, "Set(Level,Mode)" gives
        // "Level,Mode". An option lacking "(" before ")" gives "".
        String param = (this.options[position].indexOf("(") != -1 && this.options[position].indexOf(")") > this.options[position].indexOf("(")) ? this.options[position].substring(this.options[position].indexOf("(") + 1, this.options[position].indexOf(")")) : "";

        if (!param.trim().equals("")) {
            int margin = (int) (5.0f * AppState.getInstance().scale);
            String[] arrParams = StringUtils.splitString(param, ",");
            // -2 is LayoutParams.WRAP_CONTENT for both width and height. One instance is shared by
            // every label.
            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(-2, -2);
            layoutParam.setMargins(margin, margin, margin, margin);
            for (int i = 0; i < arrParams.length; i++) {
                // v[1] is read only when the entry contains "[", so entries without one never
                // index past v[0].
                String[] v = StringUtils.splitString(arrParams[i], "[");
                LinearLayout inl = new LinearLayout(activity);
                TextView tv = new TextView(activity);
                tv.setLayoutParams(layoutParam);
                tv.setTextColor(Color.BLACK);
                tv.setTextSize(20.0f * AppState.getInstance().textScale);
                inl.addView(tv);
                if (arrParams[i].indexOf("[") == -1) {
                    tv.setText(arrParams[i]);
                    EditText et = new EditText(activity);
                    inl.addView(et);
                    this.item.params.add(new DeviceParam(activity, et));
                    this.layout.addView(inl);
                    // The width is set after addView, because the parent assigns default layout
                    // params on adding. That makes getLayoutParams non-null here.
                    et.getLayoutParams().width = (AppState.getInstance().screenWidth / 4);
                } else {
                    tv.setText(v[0]);
                    if (v[1].indexOf("@") == 0) {
                        // Drops the leading "@" and the final two characters, then splits the rest
                        // on "|" to form the choices.
                        String alias = v[1].substring(1, v[1].length() - 2);
                        Spinner sp = new Spinner(activity);
                        ArrayAdapter<String> aa = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, StringUtils.splitString(alias, "|"));
                        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        sp.setAdapter(aa);
                        this.item.params.add(new DeviceParam(activity, sp, ""));
                        inl.addView(sp);
                        this.layout.addView(inl);
                    } else {
                        if (v[1].indexOf("#") == 0) {
                            String lst = "";
                            // Iteration follows HashMap order, so the order of aliases in the
                            // spinner is not fixed.
                            for (Map.Entry entry : activity.devicesById.entrySet()) {
                                DeviceInfo curDeviceInfo = (DeviceInfo) entry.getValue();
                                if (v[1].toLowerCase().indexOf("#camalias") == 0) {
                                    if (curDeviceInfo.kind.equals("ipcam")) {
                                        lst = lst + curDeviceInfo.alias + ",";
                                    }
                                } else {
                                    // A substring test on the lowercased groupKind filters first.
                                    // An exact match against its comma-separated entries then
                                    // confirms. For example, item kind "light" matches
                                    // "Light,Dimmer" but not "Nightlight". All channels sharing
                                    // the item's id are excluded. Only the item side is trimmed
                                    // before comparing.
                                    if (curDeviceInfo.groupKind.toLowerCase().indexOf((SpinnerSelectListener.this.item.groupKind.toLowerCase())) != -1) {
                                        if (!curDeviceInfo.id.equals(SpinnerSelectListener.this.item.id)) {
                                            boolean chk = false;
                                            String[] arrKinds = StringUtils.splitString(curDeviceInfo.groupKind.toLowerCase(), ",");
                                            for (int k = 0; k < arrKinds.length; k++) {
                                                if (arrKinds[k].equals(SpinnerSelectListener.this.item.groupKind.trim().toLowerCase())) {
                                                    chk = true;
                                                    break;
                                                }
                                            }
                                            if (chk) {
                                                lst = lst + curDeviceInfo.alias + ",";
                                            }
                                        }
                                    }
                                }
                            }
                            // Drops the trailing comma left by the loop.
                            if (!lst.equals("")) {
                                lst = lst.substring(0, lst.length() - 1);
                            }
                            if (!lst.equals("")) {
                                Spinner sp = new Spinner(activity);
                                ArrayAdapter<String> aa = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, StringUtils.splitString(lst, ","));
                                aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                sp.setAdapter(aa);
                                // The "alias" tag marks this spinner as holding a device alias
                                // rather than a fixed choice.
                                this.item.params.add(new DeviceParam(activity, sp, "alias"));
                                inl.addView(sp);
                                this.layout.addView(inl);
                            } else {
                                // No matching device gives a free-text field instead of an empty
                                // spinner.
                                EditText et = new EditText(activity);
                                inl.addView(et);
                                this.item.params.add(new DeviceParam(activity, et));
                                this.layout.addView(inl);
                                et.getLayoutParams().width = (AppState.getInstance().screenWidth / 4);
                            }
                        } else {
                            EditText et = new EditText(activity);
                            inl.addView(et);
                            this.item.params.add(new DeviceParam(activity, et));
                            this.layout.addView(inl);
                            et.getLayoutParams().width = (AppState.getInstance().screenWidth / 4);
                        }
                    }
                }
            }

        }
        // The value records only the option's position, for example "2*" for the third option.
        // Parameter values live in the widgets held by params.
        this.item.value = position + "*";
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }
}
