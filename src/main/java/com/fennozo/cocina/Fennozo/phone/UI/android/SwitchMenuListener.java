/*
 * Handles taps in an on/off menu for a switch device: position 0 turns the device on and any other
 * position turns it off. Multi-channel devices, whose cmdClass contains
 * command_class_multi_channel, use the channel calls with the channel number as a string. Other
 * devices use the whole-device calls. When a speech manager is set, the alias is spoken with one
 * of two fixed suffixes.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.view.View;
import android.widget.AdapterView;

class SwitchMenuListener implements AdapterView.OnItemClickListener {
   final EquipmentHandler panel;
   private final DeviceInfo2 device;

   SwitchMenuListener(EquipmentHandler p, DeviceInfo2 dev) {
      panel = p;
      device = dev;
   }

   @Override
   public void onItemClick(AdapterView parent, View v, int position, long id) {
      if (device.cmdClass.indexOf("command_class_multi_channel") != -1) {
         if (position == 0)
            panel.activity.viewHelper.setChannel(device.zid, (new StringBuilder(
                    String.valueOf(device.channel)))
                    .toString());
         else
            panel.activity.viewHelper.turnOffChannel(device.zid, (new StringBuilder(
                    String.valueOf(device.channel)))
                    .toString());
      } else {
         if (position == 0)
            panel.activity.viewHelper.turnOn(device.zid);
         else
            panel.activity.viewHelper.turnOff(device.zid);
      }
      if (AppConfig.speechManager != null)
         AppConfig.speechManager.speak((new StringBuilder(
                 String.valueOf(device.alias)))
                 .append(position == 0 ? "\u5f00\u542f" : "\u5173\u95ed")
                 .toString());
   }
}
