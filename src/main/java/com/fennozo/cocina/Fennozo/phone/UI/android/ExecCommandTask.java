/*
 * Background task that runs a device function with no parameters. It requests exec.cgi with the
 * device zid and the chosen option as fid, then calls sendSwitchCommand for the device's channel
 * with true.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

class ExecCommandTask implements Runnable {
   final ParamDialogListener parent;
   private final DeviceInfo2 device;
   private final int index;
   private final String[] options;

   ExecCommandTask(ParamDialogListener p, String[] opt, int i, DeviceInfo2 dev) {
      parent = p;
      options = opt;
      index = i;
      device = dev;
   }

   @Override
   public void run() {
      // An index past the end of options sends nothing.
      if (options.length > index) {
         String url = "http://" + AppConfig.hostAddress + ":" + AppConfig.portNumber + "/cgi-bin/exec.cgi?id=" + device.zid + "&fid=" + options[index];
         parent.panel.activity.config.get(url);
         parent.panel.activity.sendSwitchCommand(device.zid, device.channel, true);
      }
   }
}
