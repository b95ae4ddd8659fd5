/*
 * Loads the camera list and the device list from the controller with blocking HTTP calls, fills
 * the activity's deviceMap, and reports back through resultHandler. It first URL-decodes the
 * avData table into zoneData. It then parses the CAMERA list and the general device list; both
 * come as CRLF-separated blocks of newline-separated key=value lines. A device block may stand for
 * several numbered sub-devices, each stored as its own clone. Only the device list decides the
 * outcome: messages 0 and 1 on success, or message 3 with the raw reply when it is empty or starts
 * with "Fail".
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;

class CameraListLoader implements Runnable {
    final SchedulingSetActivity activity;

    CameraListLoader(SchedulingSetActivity paramActivity) {
        activity = paramActivity;
    }

    public void run() {
        // Cleared first, so a failed decode leaves zoneData empty instead of holding text from the
        // previous load.
        activity.zoneData = "";
        try {
            String temp = activity.httpClient
                    .get("http://" + AppConfig.hostAddress + ":"
                            + AppConfig.portNumber
                            + "/cgi-bin/getDB.cgi?TN=avData&R=" + "0");
            // The reply is decoded as UTF-8; a malformed escape throws IllegalArgumentException,
            // which is only printed.
            activity.zoneData = URLDecoder.decode(temp, "utf-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException localUnsupportedEncodingException) {
            localUnsupportedEncodingException.printStackTrace();
        }
        // Each run builds a fresh map, so devices from an earlier load do not carry over into this
        // one.
        activity.deviceMap = new HashMap();
        String cameraUrl = "http://" + AppConfig.hostAddress + ":"
                + AppConfig.portNumber + "/cgi-bin/Get.cgi?" + "CAMERA";
        String str1 = activity.httpClient.get(cameraUrl).trim();
        // An empty reply, or one starting with "Fail", skips the camera part silently; no message
        // is sent for it.
        if (!str1.trim().equals("") && str1.indexOf("Fail") != 0) {
            String[] cameraBlocks = StringUtils.splitString(str1, "\r\n");
            // Blocks are sorted as whole strings before parsing, so when two blocks share a zid,
            // the one that sorts last is the one left in deviceMap.
            Arrays.sort(cameraBlocks);
            for (int k = 0; k < cameraBlocks.length; k++) {
                // Each block is one camera. Only its zid and alias keys are read, keys match
                // case-insensitively, and %20 in an alias becomes a space.
                String[] arrayOfString = StringUtils.splitString(cameraBlocks[k].trim(), "\n");
                SchedulingSetState localAVDSettingClass = new SchedulingSetState(
                        activity);
                try {
                    for (int i = 0; i < arrayOfString.length; i++) {
                        String[] arrayOfString1 = StringUtils.splitString(
                                arrayOfString[i], "=");
                        if (arrayOfString1.length >= 2) {
                            if (arrayOfString1[0].toLowerCase().equals(
                                    "zid")) {
                                localAVDSettingClass.host = arrayOfString1[1];
                            }
                            if (arrayOfString1[0].toLowerCase().equals(
                                    "alias")) {
                                localAVDSettingClass.port = arrayOfString1[1]
                                        .replace("%20", " ");
                            }
                        }
                    }
                } catch (Exception localException1) {
                    // a malformed line ends parsing of this camera entry
                }
                // Entries without a zid are dropped. The "ipcam" deviceType is how ChannelFieldsBuilder
                // later picks out cameras for "#camalias".
                if (!localAVDSettingClass.host.equals("")) {
                    localAVDSettingClass.commandClasses = "ipcam";
                    localAVDSettingClass.deviceType = "ipcam";
                    localAVDSettingClass.zoneName = "ipcam";
                    activity.deviceMap.put(localAVDSettingClass.host,
                            localAVDSettingClass);
                }
            }
        }
        String str2 = "http://" + AppConfig.hostAddress + ":" + AppConfig.portNumber
                + "/cgi-bin/Get.cgi";
        // A non-blank AppConfig.cachedDeviceList is used in place of a request, so the device list
        // is fetched only when that cache is blank.
        if (AppConfig.cachedDeviceList.trim().equals(""))
            str1 = activity.httpClient.get(str2).trim();
        else
            str1 = AppConfig.cachedDeviceList.trim();
        // This check decides which message is sent at the end: an empty reply, or one beginning
        // with "Fail", goes straight to message 3.
        if ((!str1.trim().equals("")) && (str1.indexOf("Fail") != 0)) {
            String[] deviceBlocks = StringUtils.splitString(str1, "\r\n");
            for (int i = 0; i < deviceBlocks.length; i++) {
                String[] arrayOfString2 = StringUtils.splitString(
                        deviceBlocks[i], "\n");
                SchedulingSetState localAVDSettingClass = new SchedulingSetState(
                        activity);
                // Blank lines are skipped, keys are compared lower-cased, and a later duplicate
                // key overwrites an earlier one in the same block.
                for (int j = 0; j < arrayOfString2.length; j++) {
                    if (!arrayOfString2[j].trim().equals("")) {
                        String[] arrayOfString3 = StringUtils.splitString(
                                arrayOfString2[j], "=");
                        if (arrayOfString3.length >= 2) {
                            if (arrayOfString3[0].toLowerCase().equals(
                                    "zid")) {
                                localAVDSettingClass.host = arrayOfString3[1];
                            }
                            if (arrayOfString3[0].toLowerCase().equals(
                                    "alias")) {
                                localAVDSettingClass.port = arrayOfString3[1].replace("%20", " ");
                            }
                            if (arrayOfString3[0].toLowerCase().equals(
                                    "cmdclass")) {
                                localAVDSettingClass.commandClasses = arrayOfString3[1];
                            }
                            if (arrayOfString3[0].toLowerCase().equals(
                                    "function")) {
                                localAVDSettingClass.password = arrayOfString3[1]
                                        .trim();
                            }
                            if (arrayOfString3[0].toLowerCase().equals(
                                    "category")) {
                                localAVDSettingClass.channelName = arrayOfString3[1]
                                        .trim().toLowerCase();
                            }
                            if (arrayOfString3[0].toLowerCase().equals(
                                    "kind")) {
                                localAVDSettingClass.deviceType = arrayOfString3[1];
                            }
                            if (arrayOfString3[0].toLowerCase().equals(
                                    "gkind")) {
                                localAVDSettingClass.zoneName = arrayOfString3[1];
                            }
                            if (arrayOfString3[0].toLowerCase()
                                    .equals("mid")) {
                                localAVDSettingClass.location = arrayOfString3[1];
                            }
                        }
                    }
                }
                // Blocks without a zid are skipped. A device stored under a bare zid replaces a
                // camera entry with the same zid, since both share deviceMap.
                if ((!localAVDSettingClass.host.trim().equals(""))) {
                    // Software entries ignore mid, so they yield at most one entry, keyed by the
                    // bare zid.
                    if (localAVDSettingClass.channelName
                            .equals("software")) {
                        localAVDSettingClass.location = "";
                    }
                    int k;
                    // k is -1 when mid is neither blank nor "1"; it acts as a flag here and is
                    // then reused as the loop counter.
                    if ((!localAVDSettingClass.location.equals(""))
                            && (!localAVDSettingClass.location.equals("1"))) {
                        k = -1;
                    } else {
                        k = 1;
                    }
                    // number of sub-devices sharing this zid
                    int j = 1;
                    if (k == -1) {
                        try {
                            // An unparsable mid falls back to one sub-device. That entry still
                            // gets the suffixed key and alias, because the checks below test the
                            // mid text, not the count.
                            j = Integer.parseInt(
                                    localAVDSettingClass.location, 10);
                        } catch (Exception localException2) {
                            j = 1;
                        }
                    }
                    // j becomes the exclusive loop bound. mid=3 gives j=4 and levels 1, 2 and 3; a
                    // blank mid or "1" gives one level; mid=0 or a negative count gives none.
                    j += 1;
                    for (k = 1; k < j; k++) {
                        SchedulingSetState localAVDSettingClass2 = (SchedulingSetState) localAVDSettingClass
                                .clone();
                        // A null clone is skipped, so that level is missing from the map.
                        if ((localAVDSettingClass2 != null)) {
                            localAVDSettingClass2.level = k;
                            if ((!localAVDSettingClass.location.equals(""))
                                    && (!localAVDSettingClass.location
                                    .equals("1"))) {
                                // Sub-devices get their level appended to the alias, e.g. "Lamp"
                                // becomes "Lamp (2)", so alias lists can tell them apart.
                                localAVDSettingClass2.port += " (" + localAVDSettingClass2.level + ")";
                            }
                            if ((!localAVDSettingClass.location.equals(""))
                                    && (!localAVDSettingClass.location
                                    .equals("1"))) {
                                // Keys take the form zid*level, e.g. zid 12 with mid=3 gives keys
                                // 12*1, 12*2 and 12*3.
                                activity.deviceMap.put(
                                        localAVDSettingClass2.host + "*"
                                                + localAVDSettingClass2.level,
                                        localAVDSettingClass2);
                            } else {
                                // A single device is keyed by its bare zid, the same form the
                                // camera entries use.
                                activity.deviceMap.put(
                                        localAVDSettingClass2.host,
                                        localAVDSettingClass2);
                            }
                        }
                    }
                }
            }
            // On success, message 0 and then message 1 are queued in that order, both after
            // deviceMap has been completely filled.
            Message localMessage = new Message();
            localMessage.what = 0;
            activity.resultHandler.sendMessage(localMessage);
            localMessage = new Message();
            localMessage.what = 1;
            activity.resultHandler.sendMessage(localMessage);
            return;
        }
        // On failure, message 3 carries the trimmed device-list reply (empty or starting with
        // "Fail") as its obj.
        Message localMessage = new Message();
        localMessage.what = 3;
        localMessage.obj = str1;
        activity.resultHandler.sendMessage(localMessage);
    }
}
