/*
 * Holds one AC remote's name and its list of code strings, both empty until AcListLoader fills
 * them.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import java.util.ArrayList;

class AcRemoteInfo {
    String name;
    ArrayList codes;
    final DeviceListActivity activity;

    public AcRemoteInfo(DeviceListActivity activity) {
        this.activity = activity;
        name = "";
        codes = new ArrayList();
    }
}
