/*
 * Handles a tap on the device list. A Z-Wave device, when debug logging is off, triggers the
 * missing-dongle message; any other device is looked up in the activity's name map and refreshed.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

class EquipmentItemClickListener implements AdapterView.OnItemClickListener {
    final EquipmentControlActivity activity;

    EquipmentItemClickListener(EquipmentControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView v, View view, int index, long arg3) {
        // handle click event of device
        if (index < activity.devices.size()) {
            DeviceInfo2 d = (DeviceInfo2)(activity.devices.get(index));
            if (d != null) {
                if (!AppConfig.isDebugLogging && d.category.toLowerCase().equals("zwave")) {
                    // zwave device, report missing zwave dongle

                    Message m = new Message();
                    m.what = 2;
                    activity.imageHandler.sendMessage(m);
                }
                else {
                    // device found

                    String key = d.zid + (d.mid.equals("") || d.mid.equals("1") || d.kind.equals("software") ? "" : "_" + d.channel);
                    // The map key is the zid alone when mid is empty or "1" or kind is software,
                    // and zid_channel otherwise: zid "7", mid "2" and channel "3" give "7_3".
                    DeviceInfo2 d2 = (DeviceInfo2)activity.nameMap.get(key);
                    // The entry found in nameMap, not the tapped list item, is the one that gets
                    // refreshed.
                    if (d2 != null) {
                        // update device

                        activity.refreshDevice(d2);
                    }
                }
            }
        }
    }
}
