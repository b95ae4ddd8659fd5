package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;
import android.view.View;

//控制按钮
class DeviceControlClickListener implements View.OnClickListener {
    final AutomationActivity activity;
    private Device2 device;
    private String action;

    DeviceControlClickListener(AutomationActivity activity, Device2 device, String action) {this.activity = activity;this.device = device;this.action = action; }

    @Override
    public void onClick(View v) {
        StringUtils.getInstance().playClickFeedback();
        if (device != null) {
            if ((AppConfig.isDebugLogging) || (!device.protocol.toLowerCase().equals("zwave")))
            {
                // This branch needs both the binary and the multilevel match, each by kind or by
                // capability. Devices that match binary only fall through to the next branch.
                // Devices matching neither send only the update message.
                if (((device.kind.equals("switch_binary")) || (device.capabilities.indexOf("command_class_switch_binary") != -1)) && ((device.kind.equals("switch_multilevel")) || (device.capabilities.indexOf("command_class_switch_multilevel") != -1)))
                {
                    // add and low move the level by one, clamped to 0 to 9. The label shows the
                    // level times ten, so level 7 shows "name 70". A non-numeric level throws at
                    // the first parse.
                    if ((action.equals("add")) || (action.equals("low")))
                    {
                        if (action.equals("add")) {
                            device.level = String.valueOf(Integer.parseInt(device.level, 10) + 1);
                        } else {
                            device.level = String.valueOf(Integer.parseInt(device.level, 10) - 1);
                        }
                        if (Integer.parseInt(device.level, 10) > 9) device.level = "9";
                        if (Integer.parseInt(device.level, 10) < 0) device.level = "0";
                        if (device.layout.label != null) device.layout.label.setText(device.name + " " + Integer.parseInt(device.level, 10) * 10);
                        int level = 0;
                        try {
                            level = Integer.parseInt(device.level, 10);
                        } catch (Exception e) {
                        }
                        activity.sessionHelper.setLevel(device.id, level);
                    }
                    else if (action.equals("on")) {
                        // An empty subId or "1" addresses the device by id alone. Any other subId
                        // also sends the value.
                        if ((device.subId.equals("")) || (device.subId.equals("1"))) {
                            activity.sessionHelper.on(device.id);
                        }
                        else activity.sessionHelper.on(device.id, device.value + "");

                    }
                    else if ((device.subId.equals("")) || (device.subId.equals("1"))) {
                        activity.sessionHelper.off(device.id);
                    }
                    else activity.sessionHelper.off(device.id, device.value + "");

                }
                else if ((device.kind.equals("switch_binary")) || (device.capabilities.indexOf("command_class_switch_binary") != -1))
                {
                    // In this branch action "1" means on, and anything else means off.
                    if (action.equals("1")) {
                        if ((device.subId.equals("")) || (device.subId.equals("1"))) {
                            activity.sessionHelper.on(device.id);
                        }
                        else activity.sessionHelper.on(device.id, device.value + "");

                    }
                    else if ((device.subId.equals("")) || (device.subId.equals("1"))) {
                        activity.sessionHelper.off(device.id);
                    }
                    else activity.sessionHelper.off(device.id, device.value + "");

                    // Speech happens only for zwave devices, which reach this point only with
                    // debug logging on.
                    if ((AppConfig.speechManager != null) &&
                        (device.protocol.toLowerCase().equals("zwave"))) {
                        AppConfig.speechManager.speak(device.name + (action.equals("1") ? "开启" : "关闭"));
                    }
                    device.lastAction = action;
                }

                // Sent after every command with what 0. obj is the id, or id_value for a sub-unit,
                // for example "12_3".
                Message msg = new Message();
                if ((device.subId.equals("")) || (device.subId.equals("1"))) msg.obj = device.id; else
                    msg.obj = (device.id + "_" + device.value);
                activity.updateHandler.sendMessage(msg);
            }
            else {
                Message msg = new Message();
                msg.what = 1;
                activity.statusHandler.sendMessage(msg);
            }
        }
    }
}
