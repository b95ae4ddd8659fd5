/*
 * Sends a control command for one automation device when its button is tapped. The command is
 * chosen from the device kind or command classes and from the action string. Devices with one
 * channel, where channelCount is empty or "1", are addressed by zid alone, and others by zid plus
 * channel. When a command goes out, deviceStateHandler is notified with the device key; otherwise
 * a what 1 message goes to statusHandler.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;
import android.view.View;

//控制按钮
class DeviceControlClickListener implements View.OnClickListener {
    final AutomationActivity activity;
    private AutomationItem device;
    private String action;

    DeviceControlClickListener(AutomationActivity activity, AutomationItem device, String action) {this.activity = activity;this.device = device;this.action = action; }

    @Override
    public void onClick(View v) {
        // Click feedback plays on every tap, even when device is null.
        StringUtils.getInstance().playClickFeedback();
        if (device != null) {
            // Commands go out when debug logging is on or the protocol is not zwave; a zwave
            // device with logging off reaches only the statusHandler message.
            if ((AppConfig.isDebugLogging) || (!device.protocol.toLowerCase().equals("zwave")))
            {
                // This branch needs both the binary and the multilevel check to hold. A device
                // that matches only binary goes to the next branch, and one that matches only
                // multilevel sends nothing but still posts the state message.
                if (((device.kind.equals("switch_binary")) || (device.cmdClass.indexOf("command_class_switch_binary") != -1)) && ((device.kind.equals("switch_multilevel")) || (device.cmdClass.indexOf("command_class_switch_multilevel") != -1)))
                {
                    if ((action.equals("add")) || (action.equals("low")))
                    {
                        if (action.equals("add")) {
                            // status is a level from 0 to 9, stepped by add and low and then
                            // clamped; the label shows it times ten, so add at 9 stays 9 and reads
                            // 90.
                            device.status = String.valueOf(Integer.parseInt(device.status, 10) + 1);
                        } else {
                            device.status = String.valueOf(Integer.parseInt(device.status, 10) - 1);
                        }
                        if (Integer.parseInt(device.status, 10) > 9) device.status = "9";
                        if (Integer.parseInt(device.status, 10) < 0) device.status = "0";
                        if (device.view.textView != null) device.view.textView.setText(device.alias + " " + Integer.parseInt(device.status, 10) * 10);
                        // The level is read again after clamping, so the value sent is always
                        // within 0 to 9.
                        int level = 0;
                        try {
                            level = Integer.parseInt(device.status, 10);
                        } catch (Exception e) {
                        }
                        if ((device.channelCount.equals("")) || (device.channelCount.equals("1"))) {
                            activity.sessionHelper.setValue(device.zid, level);
                        }
                        else activity.sessionHelper.setValue(device.zid, device.channel + "", level);
                    }
                    else if (action.equals("on")) {
                        // An empty channel count or "1" addresses the device by id alone. Any other count
                        // also sends the channel.
                        if ((device.channelCount.equals("")) || (device.channelCount.equals("1"))) {
                            activity.sessionHelper.turnOn(device.zid);
                        }
                        else activity.sessionHelper.setChannel(device.zid, device.channel + "");

                    }
                    else if ((device.channelCount.equals("")) || (device.channelCount.equals("1"))) {
                        // Any action other than add, low or on ends here and turns the device or
                        // channel off.
                        activity.sessionHelper.turnOff(device.zid);
                    }
                    else activity.sessionHelper.turnOffChannel(device.zid, device.channel + "");

                }
                else if ((device.kind.equals("switch_binary")) || (device.cmdClass.indexOf("command_class_switch_binary") != -1))
                {
                    // Here the action "1" turns the device on and any other value turns it off;
                    // the action is then stored as the device's new status.
                    if (action.equals("1")) {
                        if ((device.channelCount.equals("")) || (device.channelCount.equals("1"))) {
                            activity.sessionHelper.turnOn(device.zid);
                        }
                        else activity.sessionHelper.setChannel(device.zid, device.channel + "");

                    }
                    else if ((device.channelCount.equals("")) || (device.channelCount.equals("1"))) {
                        activity.sessionHelper.turnOff(device.zid);
                    }
                    else activity.sessionHelper.turnOffChannel(device.zid, device.channel + "");

                    if ((AppConfig.speechManager != null) &&
                        (device.protocol.toLowerCase().equals("zwave"))) {
                        // Speaks the alias followed by one of two fixed words chosen by the
                        // action, only when a speech manager exists and the protocol is zwave.
                        AppConfig.speechManager.speak(device.alias + (action.equals("1") ? "开启" : "关闭"));
                    }
                    device.status = action;
                }

                // Sent after every command with what 0. obj is the id, or id_channel for a sub-unit,
                // for example "12_3".
                Message msg = new Message();
                if ((device.channelCount.equals("")) || (device.channelCount.equals("1"))) msg.obj = device.zid; else
                    msg.obj = (device.zid + "_" + device.channel);
                activity.deviceStateHandler.sendMessage(msg);
            }
            else {
                // Reached for a zwave device while debug logging is off; no command is sent.
                Message msg = new Message();
                msg.what = 1;
                activity.statusHandler.sendMessage(msg);
            }
        }
    }
}
