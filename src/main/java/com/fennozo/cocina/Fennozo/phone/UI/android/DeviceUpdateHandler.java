/*
 * Turns each DeviceInfo2 posted by the device-list loader, one per channel, into a grid tile. For
 * each device it builds the label, adds a GridItem through activity.gridAdapter, positions the
 * tile, and starts the icon load. It then registers the device in activity.devices and
 * activity.nameMap. Z-Wave devices are dimmed to 30% opacity when AppConfig.isDebugLogging is
 * false.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.animation.AlphaAnimation;

class DeviceUpdateHandler extends Handler {
   final EquipmentControlActivity activity;

   DeviceUpdateHandler(EquipmentControlActivity act) {
      activity = act;
   }

   @Override
   public void handleMessage(Message msg) {
      if (msg.obj != null) {
         DeviceInfo2 tinyDevice = (DeviceInfo2) msg.obj;
         if (tinyDevice != null) {
            String text2 = tinyDevice.alias;
            // Multi-channel devices get the channel in their label; alias "Lamp", mid "3" and
            // channel 2 give "Lamp (2)".
            if (!tinyDevice.mid.equals("") && !tinyDevice.mid.equals("1"))
               text2 = (new StringBuilder(String.valueOf(text2)))
                       .append(" (").append(tinyDevice.channel).append(")")
                       .toString();
            GridItem item = new GridItem(activity.getDeviceIcon(tinyDevice),
                    text2);

            tinyDevice.view = activity.gridAdapter.addItem(item);
            // devices.size() is taken before this device is added, so it equals the tile's
            // zero-based position.
            AppState.getInstance().layoutItem(tinyDevice.view,
                    activity.devices.size());
            // The device is recorded in devices and nameMap only when addItem returned a view.
            if (tinyDevice.view != null) {
               if (!tinyDevice.symbolicName.trim().equals(""))
                  activity.loadIcon(tinyDevice.view.image,
                          tinyDevice.symbolicName, "init");
               activity.devices.add(tinyDevice);
               // Multi-channel devices are keyed "zid_channel", for example "12_2", so their
               // channels don't overwrite each other; other devices use the bare zid.
               if (!tinyDevice.mid.equals("") && !tinyDevice.mid.equals("1"))
                  activity.nameMap.put((new StringBuilder(
                          String.valueOf(tinyDevice.zid))).append("_")
                          .append(tinyDevice.channel).toString(), tinyDevice);
               else
                  activity.nameMap.put(tinyDevice.zid, tinyDevice);
            }

            if (!AppConfig.isDebugLogging) {

               // The category match ignores case, so "ZWave" is dimmed too.
               if (tinyDevice.category.toLowerCase().equals("zwave")) {
                  AlphaAnimation animation;
                  // View.setAlpha needs API 11, so API 10 and below hold 0.3 opacity with a
                  // zero-length AlphaAnimation that keeps its end state through fillAfter.
                  if (Build.VERSION.SDK_INT <= 10) {
                     animation = new AlphaAnimation(1, 0.3f);
                     animation.reset();
                     animation.setDuration(0);
                     animation.setFillAfter(true);
                     tinyDevice.view.image.startAnimation(animation);
                     tinyDevice.view.label.startAnimation(animation);
                     animation.startNow();
                  } else {
                     tinyDevice.view.image.setAlpha(0.3f);
                     tinyDevice.view.label.setAlpha(0.3f);
                  }
               }
            }
         }
      }
   }
}
