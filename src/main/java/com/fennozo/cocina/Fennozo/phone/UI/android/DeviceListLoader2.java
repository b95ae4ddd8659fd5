/*
 * Loads the device list from the host's Get.cgi, or from AppConfig.cachedDeviceList when that is
 * non-blank, and parses it into DeviceInfo objects. It keeps only the devices that fit the
 * activity's function. Each kept device is posted on its own to statusHandler. An empty, failed or
 * fully filtered list sends a what=0 message to deviceHandler, while at least one kept device
 * hides the shared loading indicator. Results leave this runnable only through messages to the
 * activity's handlers.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;
import android.util.Log;

class DeviceListLoader2 implements Runnable {
    final DeviceListActivity activity;

    DeviceListLoader2(DeviceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String url = "http://" + AppConfig.hostAddress + ":" + AppConfig.portNumber + "/cgi-bin/Get.cgi";

        // Camera recorder lists use the "?CAMERA" query and always go to the network, bypassing
        // the cached list.
        if (activity.function.equals("camrecorder"))
            url += "?CAMERA";
        String str = "";

        // request the device list, or use the cached one
        if (activity.function.equals("camrecorder"))
            str = activity.config.get(url).trim();
        else {
            // A blank cache counts as absent, so every other function fetches from the host when
            // it is empty.
            if (AppConfig.cachedDeviceList.trim().equals(""))
                str = activity.config.get(url).trim();
            else
                str = AppConfig.cachedDeviceList.trim();
        }

        // This failure check is case-sensitive: only a reply starting with "Fail" counts, unlike
        // the lowercased "fail" check in AcListLoader.
        if (str.trim().equals("") || str.trim().indexOf("Fail") == 0) {
            // no response or request failed, report no device

            Message m = new Message();
            m.what = 0;	// no device
            activity.deviceHandler.sendMessage(m);
        }
        else	{
            str = str.trim();
            // Devices are separated by "\r\n", and each device's fields are name=value pairs
            // separated by "\n".
            String[] devices = StringUtils.splitString(str, "\r\n");
            int count = 0;
            for (int i=0; i<devices.length; i++) {
                String devinfo = devices[i].trim();
                String[] infopairs = StringUtils.splitString(devinfo, "\n");
                DeviceInfo d = new DeviceInfo(activity);

                try {
                    for (int j=0; j<infopairs.length; j++) {
                        // Field names are matched case-insensitively and only the part after the
                        // first "=" is read, so "ALIAS=Living%20Room" sets alias to "Living Room".
                        String[] pairs = StringUtils.splitString(infopairs[j], "=");
                        if (pairs.length >= 2) {
                            if (pairs[0].toLowerCase().equals("zid"))
                                d.id = pairs[1];
                            if (pairs[0].toLowerCase().equals("kind"))
                                d.kind = pairs[1].trim().toLowerCase();
                            if (pairs[0].toLowerCase().equals("alias"))
                                d.alias = pairs[1].replace("%20", " ");
                            if (pairs[0].toLowerCase().equals("cmdclass"))
                                d.cmdClass = pairs[1].toLowerCase();
                            if (pairs[0].toLowerCase().equals("operation"))
                                d.operation = pairs[1];
                            if (pairs[0].toLowerCase().equals("category"))
                                d.category = pairs[1].toLowerCase().trim();
                            if (pairs[0].toLowerCase().equals("sensorid"))
                                d.sensorId = pairs[1];
                            if (pairs[0].toLowerCase().equals("layer"))
                                d.layer = pairs[1];
                        }
                    }
                    // value is set to "0" only when every field parsed without an exception.
                    d.value = "0";
                }
                catch (Exception e) {
                    // A parse error is only logged; the device keeps the fields read so far and
                    // still goes through the filters below.
                    Log.w("a err", e.toString() + "=");
                }
                // Records whose id is empty after parsing are dropped.
                if (!d.id.equals("")) {
                    // device is exist

                    if (activity.function.equals("condition")) {
                        // display device for condition

                        if ((d.cmdClass.indexOf("COMMAND_CLASS_SENSOR_BINARY".toLowerCase()) != -1) ||
                                (d.cmdClass.indexOf("COMMAND_CLASS_SENSOR_MULTILEVEL".toLowerCase()) != -1) ||
                                (d.cmdClass.indexOf("COMMAND_CLASS_METER".toLowerCase()) != -1)||
                                (d.cmdClass.indexOf("COMMAND_CLASS_ALARM".toLowerCase()) != -1) ||
                                (d.kind.indexOf("SENSOR_BINARY".toLowerCase()) != -1)
                                ) {
                            // add sensor device to list

                            count++;
                            // cmdClass and kind were lowercased when parsed, so the lowercased
                            // class names match them as substrings; a device listing several
                            // classes qualifies if any one of them matches.
                            Message m = new Message();
                            m.obj = d;
                            // Each device goes out in its own message with what left at 0, so
                            // statusHandler receives them one at a time in list order.
                            activity.statusHandler.sendMessage(m);
                        }
                    }
                    else if (activity.function.equals("av")) {
                        // display AV devices

                        if ((d.cmdClass.indexOf("COMMAND_CLASS_SIMPLE_AV_CONTROL".toLowerCase()) != -1) ||
                                (d.kind.toLowerCase().equals("av"))
                                ) {
                            // add AV device to list

                            count++;
                            // AV also matches a kind of exactly "av".
                            Message m = new Message();
                            m.obj = d;
                            activity.statusHandler.sendMessage(m);
                        }
                    }
                    else if (activity.function.equals("ac")) {
                        // display AC

                        if ((d.cmdClass.indexOf("COMMAND_CLASS_thermostat".toLowerCase()) != -1) ||
                                (d.kind.toLowerCase().equals("ac"))
                                ) {
                            // add ac to list

                            count++;
                            // The AC filter matches the thermostat command class or a kind of
                            // "ac".
                            Message m = new Message();
                            m.obj = d;
                            activity.statusHandler.sendMessage(m);
                        }
                    }
                    else if (activity.function.equals("energy")) {
                        // display meter devices

                        if ((d.cmdClass.indexOf("COMMAND_CLASS_METER".toLowerCase()) != -1) ||
                                (d.kind.toLowerCase().equals("meter"))
                                ) {
                            // add Meter device to list

                            count++;
                            // Energy keeps meter devices, matched by command class or by kind
                            // "meter".
                            Message m = new Message();
                            m.obj = d;
                            activity.statusHandler.sendMessage(m);
                        }
                    }
                    else {
                        // add device to list

                        count++;
                        // Any other function, camrecorder included, lists every device that has an
                        // id.
                        Message m = new Message();
                        m.obj = d;
                        activity.statusHandler.sendMessage(m);
                    }
                }
            }
            // count holds the number of devices posted, so a list that filters down to zero shows
            // the same no-device result as a failed request.
            if (count == 0) {
                Message m = new Message();
                m.what = 0;	// no device
                activity.deviceHandler.sendMessage(m);
            }
            else
                AppState.getInstance().hideLoading();
        }
    }
}
