/*
 * Holds the input widget for one command parameter, either a free-text field or a spinner. The
 * other widget stays null, so readers must check which one is set.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.widget.EditText;
import android.widget.Spinner;

class DeviceParam {
    final ScenesSetActivity activity;
    EditText textField = null;
    Spinner spinner = null;
    String tag = "";

    public DeviceParam(ScenesSetActivity activity, EditText textField) {
        this.activity = activity;
        this.textField = textField;
    }

    public DeviceParam(ScenesSetActivity activity, Spinner spinner, String tag) {
        this.activity = activity;
        this.spinner = spinner;
        // The tag is "alias" for device-alias spinners and "" otherwise.
        this.tag = tag;
    }
}
