/*
 * Handles taps in a dimmer device's menu. Row 0 turns the device on, rows 1 and 2 raise or lower
 * the level by one, and row 3 turns it off. Commands go through activity.viewHelper, using the
 * channel variants when cmdClass contains command_class_multi_channel. The level lives in
 * device.state as a decimal string clamped to 0..9. When a speech manager is set, the alias plus a
 * fixed phrase for the row is spoken.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.view.View;
import android.widget.AdapterView;

class DimmerMenuListener implements AdapterView.OnItemClickListener {
   final EquipmentHandler panel;
   private final DeviceInfo2 device;

   DimmerMenuListener(EquipmentHandler p, DeviceInfo2 dev) {
      panel = p;
      device = dev;
   }

   @Override
   public void onItemClick(AdapterView parent, View v, int position, long id) {
      if (position == 0) {
         if (device.cmdClass.indexOf("command_class_multi_channel") != -1)
            panel.activity.viewHelper.setChannel(device.zid, (new StringBuilder(
                    String.valueOf(device.channel))).toString());
         else
            panel.activity.viewHelper.turnOn(device.zid);
      }
      // At the top level the value is clamped back; state "9" on row 1 becomes "10", then "9", so
      // 9 is sent again.
      if (position == 1)
         device.state = (new StringBuilder(String
                 .valueOf(Integer.parseInt(device.state, 10) + 1)))
                 .toString();
      if (position == 2)
         device.state = (new StringBuilder(String
                 .valueOf(Integer.parseInt(device.state, 10) - 1)))
                 .toString();
      // The clamp also pulls in values set elsewhere; a state of "40" followed by row 2 becomes 39
      // and is then stored as "9".
      if (Integer.parseInt(device.state, 10) > 9)
         device.state = "9";
      if (Integer.parseInt(device.state, 10) < 0)
         device.state = "0";
      int l;
      try {
         l = Integer.parseInt(device.state, 10);
      } catch (Exception e) {
         l = 0;
      }
      // Only rows 1 and 2 send a level; rows 0 and 3 send on and off commands and leave state
      // unchanged.
      if (position == 1 || position == 2) {
         if (device.cmdClass.indexOf("command_class_multi_channel") != -1)
            panel.activity.viewHelper.setValue(device.zid, String.valueOf(device.channel), l);
         else
            panel.activity.viewHelper.setValue(device.zid, l);
      }
      if (position == 3) {
         if (device.cmdClass.indexOf("command_class_multi_channel") != -1)
            panel.activity.viewHelper.turnOffChannel(device.zid, (new StringBuilder(
                    String.valueOf(device.channel))).toString());
         else
            panel.activity.viewHelper.turnOff(device.zid);
      }
      if (AppConfig.speechManager != null) {
         String msg = "";
         // Positions other than 0 to 3 speak the alias with an empty suffix.
         if (position == 3)
            msg = "\u95DC\u9589";
         else if (position == 2)
            msg = "\u689D\u5C0F";
         else if (position == 1)
            msg = "\u689D\u5927";
         else if (position == 0)
            msg = "\u5f00\u542f";
         AppConfig.speechManager.speak((new StringBuilder(
                 String.valueOf(device.alias))).append(msg).toString());
      }
   }
}
