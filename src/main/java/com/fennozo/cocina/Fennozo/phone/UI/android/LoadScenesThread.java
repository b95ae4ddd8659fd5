/*
 * Runnable that loads scene data and the device list from the configured host's CGI endpoints. It
 * fills the activity's sceneText and a new devicesById map, then posts a message to uiHandler.
 * Responses are records separated by CRLF, and each record's lines are key=value pairs. Cameras
 * are read first, then regular devices. A blank device list, or one starting with "Fail", ends the
 * run with message what 3 carrying that text and skips hideLoading. Otherwise the loading
 * indicator is hidden and what 1 is sent.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;

class LoadScenesThread implements Runnable {
    final ScenesSetActivity activity;

    LoadScenesThread(ScenesSetActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // sceneText is cleared first, so a failed decode leaves it empty rather than holding the
        // previous scene text.
        activity.sceneText = "";

        String url = "http://" + AppConfig.hostAddress + ":" + AppConfig.portNumber + "/cgi-bin/getDB.cgi?TN=avData&R=0";
        String s = this.activity.appConfig.get(url);
        try {
            activity.sceneText = URLDecoder.decode(s, "utf-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e1) {
            e1.printStackTrace();
        }
        // A fresh map is used on every run, so devices from an earlier load do not linger. It is
        // assigned before it is filled.
        this.activity.devicesById = new HashMap<String, DeviceInfo>();
        url = "http://" + AppConfig.hostAddress + ":" + AppConfig.portNumber + "/cgi-bin/Get.cgi?CAMERA";
        String r = this.activity.appConfig.get(url).trim();
        // A blank camera reply, or one starting with "Fail", is ignored. The device list is still
        // loaded.
        if ((!r.trim().equals("")) && (r.indexOf("Fail") != 0)) {
            String[] arrCamera = StringUtils.splitString(r, "\r\n");
            // Whole records are sorted as strings. This decides which duplicate zid is written
            // last and so kept in the map.
            Arrays.sort(arrCamera);
            for (int i = 0; i < arrCamera.length; i++) {
                String tmpLine = arrCamera[i].trim();
                // Only zid and alias are read, and keys match case-insensitively. Any exception
                // while parsing a record is swallowed, and the fields set so far are kept.
                String[] arrAttrs = StringUtils.splitString(tmpLine, "\n");
                DeviceInfo deviceInfo = new DeviceInfo(activity);
                try {
                    for (int j = 0; j < arrAttrs.length; j++) {
                        String[] infoItem = StringUtils.splitString(arrAttrs[j], "=");
                        if (infoItem.length >= 2) {
                            if (infoItem[0].toLowerCase().equals("zid")) {
                                deviceInfo.id = infoItem[1];
                            }
                            if (infoItem[0].toLowerCase().equals("alias")) {
                                // Only "%20" is turned into a space; other escapes stay as they
                                // are.
                                deviceInfo.alias = infoItem[1].replace("%20", " ");
                            }
                        }
                    }
                } catch (Exception ex) {
                }
                // Records with no zid are dropped. Cameras get kind "ipcam", which
                // SpinnerSelectListener matches for "#camalias" parameters.
                if (!deviceInfo.id.equals("")) {
                    deviceInfo.cmdClass = "ipcam";
                    deviceInfo.kind = "ipcam";
                    this.activity.devicesById.put(deviceInfo.id, deviceInfo);
                }
            }
        }

        url = "http://" + AppConfig.hostAddress + ":" + AppConfig.portNumber + "/cgi-bin/Get.cgi";

        String text = "";
        // The cached list from AppConfig is used when it is not blank. The host is queried only
        // otherwise.
        if(AppConfig.cachedDeviceList.trim().equals("")){
            text = this.activity.appConfig.get(url).trim();
        }else{
            text = AppConfig.cachedDeviceList.trim();
        }

        if ((text.trim().equals("")) || (text.indexOf("Fail") == 0)) {
            Message message = new Message();
            message.what = 3;
            message.obj = text;
            this.activity.uiHandler.sendMessage(message);
            return;
        }

        String[] lineTerminators = StringUtils.splitString(text, "\r\n");
        for (int i = 0; i < lineTerminators.length; i++) {
            String tmpLine = lineTerminators[i];
            String[] arrAttrs = StringUtils.splitString(tmpLine, "\n");
            DeviceInfo deviceInfo = new DeviceInfo(activity);
            for (int j = 0; j < arrAttrs.length; j++) {
                String curAttr = arrAttrs[j];
                // Blank attribute lines are skipped before splitting on "=".
                if (curAttr.trim().equals("")) {
                    continue;
                }
                String[] vA = StringUtils.splitString(curAttr, "=");
                if (vA.length >= 2) {
                    if (vA[0].toLowerCase().equals("zid")) {
                        deviceInfo.id = vA[1];
                    }
                    if (vA[0].toLowerCase().equals("alias")) {
                        deviceInfo.alias = vA[1].replace("%20", " ");
                    }
                    if (vA[0].toLowerCase().equals("cmdclass")) {
                        deviceInfo.cmdClass = vA[1];
                    }
                    if (vA[0].toLowerCase().equals("function")) {
                        deviceInfo.function = vA[1];
                    }
                    if (vA[0].toLowerCase().equals("kind")) {
                        deviceInfo.kind = vA[1];
                    }
                    if (vA[0].toLowerCase().equals("category")) {
                        // Category is lowercased so the "software" test below ignores case.
                        deviceInfo.category = vA[1].toLowerCase();
                    }
                    if (vA[0].toLowerCase().equals("gkind")) {
                        deviceInfo.groupKind = vA[1];
                    }
                    if (vA[0].toLowerCase().equals("mid")) {
                        deviceInfo.mid = vA[1];
                    }
                }
            }
            if (!deviceInfo.id.trim().equals("")) {
                // Software devices are always treated as single-channel, whatever mid they
                // carried.
                if (deviceInfo.category.equals("software")) {
                    deviceInfo.mid = "";
                    deviceInfo.kind = "software";
                }
                // mi of -1 marks a mid other than "" or "1", meaning a channel count must be
                // parsed.
                int mi = 1;
                if ((!deviceInfo.mid.equals("")) && (!deviceInfo.mid.equals("1"))) {
                    mi = -1;
                }
                // a device with several channels gets one entry per channel; an unparsable count means one
                int count = 1;
                try {
                    count = mi == -1 ? Integer.parseInt(deviceInfo.mid, 10) : mi;
                } catch (Exception e) {
                }
                // For example, id "12" with mid "3" and alias "Lamp" yields keys "12_1", "12_2"
                // and "12_3", with aliases "Lamp (1)" to "Lamp (3)". An unparsable mid still adds
                // the suffix: key "12_1", alias "Lamp (1)". A mid of "0" or less adds nothing.
                for (int ii = 1; ii < count + 1; ii++) {
                    // Each channel is its own clone, so setting its index and alias leaves the
                    // others untouched. A null clone is skipped.
                    DeviceInfo tmpDeviceInfo = (DeviceInfo) deviceInfo.clone();
                    if (tmpDeviceInfo != null) {
                        tmpDeviceInfo.index = ii;
                        if ((!deviceInfo.mid.equals("")) && (!deviceInfo.mid.equals("1"))) {
                            tmpDeviceInfo.alias = tmpDeviceInfo.alias + " (" + tmpDeviceInfo.index + ")";
                        }
                        if ((!deviceInfo.mid.equals("")) && (!deviceInfo.mid.equals("1"))) {
                            // put replaces an earlier entry with the same key. This includes a
                            // camera stored under the same zid when the unsuffixed key is used.
                            this.activity.devicesById.put(tmpDeviceInfo.id + "_" + tmpDeviceInfo.index, tmpDeviceInfo);
                        } else {
                            this.activity.devicesById.put(tmpDeviceInfo.id, tmpDeviceInfo);
                        }
                    }
                }
            }
        }
        AppState.getInstance().hideLoading();
        Message message = new Message();
        message.what = 1;
        this.activity.uiHandler.sendMessage(message);
    }
}
