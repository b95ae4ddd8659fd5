/*
 * Seek-bar listener that acts only when the user releases the thumb, so dragging sends nothing. On
 * release it sends the bar's progress as the level through viewHelper, using the channel form for
 * multi-channel cmdClass. It then optionally speaks the alias with the level converted by
 * StringUtils.numberToChinese. Last, it stores the progress in device.state.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.widget.SeekBar;

class LevelSeekListener implements SeekBar.OnSeekBarChangeListener {
   final EquipmentHandler panel;
   private final DeviceInfo2 device;

   LevelSeekListener(EquipmentHandler p, DeviceInfo2 dev) {
      panel = p;
      device = dev;
   }

   @Override
   public void onProgressChanged(SeekBar seekbar, int i, boolean b) {
   }

   @Override
   public void onStartTrackingTouch(SeekBar seekbar) {
   }

   @Override
   public void onStopTrackingTouch(SeekBar seekbar) {
      if (device.cmdClass.indexOf("command_class_multi_channel") != -1)
         panel.activity.viewHelper.setValue(device.zid, String.valueOf(device.channel), seekbar.getProgress());
      else
         panel.activity.viewHelper.setValue(device.zid, seekbar.getProgress());

      if (AppConfig.speechManager != null)
         AppConfig.speechManager.speak((new StringBuilder(
                 String.valueOf(device.alias)))
                 .append("\u6761\u5230")
                 .append(
                         StringUtils.numberToChinese(Long.parseLong(String
                                 .valueOf(seekbar.getProgress())), 0))
                 .toString());

      // The state is written after the command is sent and is kept as a decimal string; progress
      // 40 gives "40".
      device.state = (new StringBuilder(String.valueOf(seekbar.getProgress())))
              .toString();
   }
}
