/*
 * Runs on a background thread once the parameter dialog is confirmed. It reads every InputHolder
 * in activity.selected in order and joins their values with "|". Text fields give their text,
 * "alias" spinners give the selected item's text, and other spinners give the selected position.
 * The joined string is URL-encoded as UTF-8 and sent as v to exec.cgi with the device zid and the
 * chosen function id. sendSwitchCommand is then called for the device's channel.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import java.net.URLEncoder;

class ParamSubmitTask implements Runnable {
   final ParamConfirmListener parent;
   private final DeviceInfo2 device;
   private final int index;
   private final String[] options;

   ParamSubmitTask(ParamConfirmListener p, String[] opt, int i, DeviceInfo2 dev) {
      parent = p;
      options = opt;
      index = i;
      device = dev;
   }

   @Override
   public void run() {
      String s = "";
      // Text "30" followed by a fixed spinner at position 1 gives "30|1|", which is trimmed to
      // "30|1" and encoded as "30%7C1". A holder with neither a text field nor a spinner adds
      // nothing, which shifts later values.
      for (int k = 0; k < parent.parent.panel.activity.selected.size(); ++k) {
         try {
            if (((InputHolder) parent.parent.panel.activity.selected.get(k)).editText != null) {
               s = (new StringBuilder(String.valueOf(s))).append(((InputHolder) parent.parent.panel.activity.selected
                       .get(k)).editText.getText().toString()).append("|").toString();
            } else if (((InputHolder) parent.parent.panel.activity.selected.get(k)).spinner != null) {
               if (((InputHolder) parent.parent.panel.activity.selected.get(k)).value.equals("alias"))
                  s = (new StringBuilder(String.valueOf(s))).append(
                          ((InputHolder) parent.parent.panel.activity.selected
                                  .get(k)).spinner.getSelectedItem()
                                  .toString()).append("|").toString();
               else
                  s = (new StringBuilder(String.valueOf(s))).append(
                          ((InputHolder) parent.parent.panel.activity.selected
                                  .get(k)).spinner.getSelectedItemPosition()).append("|").toString();
            }
         } catch (Exception e) {
            // An input that throws adds an empty value with its separator, keeping later positions.
            s = s + "|";
         }
      }
      // Drops the final separator.
      if (!s.equals(""))
         s = s.substring(0, s.length() > 0 ? s.length() - 1 : s.length());
      // If encoding throws, the unencoded string is sent as it is.
      try {
         //utf-8格式
         s = URLEncoder.encode(s, "utf-8");
      } catch (Exception e) {
         ;
      }
      // An index past the end of options sends nothing.
      if (options.length > index) {
         String url = "http://" + AppConfig.hostAddress + ":" + AppConfig.portNumber + "/cgi-bin/exec.cgi?id=" + device.zid + "&fid=" + options[index] + "&v=" + s;
         parent.parent.panel.activity.config.get(url);
         parent.parent.panel.activity.sendSwitchCommand(device.zid, device.channel, true);
      }
   }
}
