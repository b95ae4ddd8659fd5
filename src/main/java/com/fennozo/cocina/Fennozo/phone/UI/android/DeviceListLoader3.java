/*
 * Background job that reads two listings from the configured host and feeds them to the activity.
 * The first request fills activity.stateMap with ControlItem entries keyed by zid. The second
 * builds DeviceInfo2 records from AppConfig.cachedDeviceList when that is non-blank, and from the
 * network otherwise. It then posts one Message per channel of each switch-like or software device
 * to activity.messageHandler. Finally it sends what=12 to imageHandler when the device listing was
 * usable, or what=0 when it was not. Results reach the activity only through those two handlers
 * and the maps it writes.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;
import android.util.Log;

import java.util.Arrays;

class DeviceListLoader3 implements Runnable {
   final EquipmentControlActivity activity;

   DeviceListLoader3(EquipmentControlActivity act) {
      activity = act;
   }

   @Override
   public void run() {
      String url;
      url = (new StringBuilder("http://")).append(AppConfig.hostAddress)
              .append(":").append(AppConfig.portNumber)
              .append("/cgi-bin/Get.cgi?CAMERA").toString();

      String res;
      res = activity.config.get(url).trim();
      // A response is accepted only when it is non-empty and does not start with "Fail"; the word
      // appearing later in the text does not reject it.
      if (!res.trim().equals("") && res.indexOf("Fail") != 0) {
         // Records are split on CRLF and each record's fields on LF, so the server has to use the
         // two separators differently.
         String[] p = StringUtils.splitString(res, "\r\n");

         Arrays.sort(p);

         for (int k = 0; k < p.length; ++k) {
            String[] sub = StringUtils.splitString(p[k].trim(), "\n");
            ControlItem tmp = new ControlItem(activity);
            // Any exception while reading fields ends parsing of this record, but the fields
            // already read are kept.
            try {
               for (int i = 0; i < sub.length; ++i) {
                  String[] pair = StringUtils.splitString(sub[i], "=");
                  if (pair[0].toLowerCase().equals("zid"))
                     tmp.label = pair[1];
                  if (pair[0].toLowerCase().equals("alias"))
                     tmp.value = pair[1].replace("%20", " ");
               }
            } catch (Exception e) {
               ;
            }
            // Records without a zid are dropped, and a repeated zid keeps the last record put into
            // the map.
            if (!tmp.label.equals(""))
               activity.stateMap.put(tmp.label, tmp);
         }
      }

      url = (new StringBuilder("http://")).append(AppConfig.hostAddress).append(":")
              .append(AppConfig.portNumber).append("/cgi-bin/Get.cgi").toString();
      String res2;
      // A non-blank cached listing replaces the network request entirely.
      if (AppConfig.cachedDeviceList.trim().equals("")) {
         res2 = activity.config.get(url).trim();
      } else {
         res2 = AppConfig.cachedDeviceList.trim();

      }

      // currentId receives the raw listing text even when it is empty or a "Fail" response.
      activity.currentId = res2;

      if (!res2.trim().equals("") && res2.indexOf("Fail") != 0) {

         if (!res2.trim().equals("") && res2.indexOf("Fail") != 0) {
            String p[] = StringUtils.splitString(res2, "\r\n");

            for (int k = 0; k < p.length; ++k) {
               String[] lines = StringUtils.splitString(p[k].trim(), "\n");
               DeviceInfo2 tinyDevice = new DeviceInfo2(activity);
               try {
                  String categoryStyle = "";
                  for (int i = 0; i < lines.length; ++i) {
                     String[] n = StringUtils.splitString(lines[i], "=");
                     // Fields with fewer than two parts are skipped instead of throwing; for
                     // example "alias=Lamp%20A" gives the alias "Lamp A".
                     if (n.length >= 2) {
                        if (n[0].toLowerCase().equals("zid"))
                           tinyDevice.zid = n[1];// zid
                        if (n[0].toLowerCase().equals("kind"))//设备大类
                           tinyDevice.kind = n[1].trim().toLowerCase();
                        if (n[0].toLowerCase().equals("alias"))//设备别名
                           tinyDevice.alias = n[1].replace("%20", " ");
                        if (n[0].toLowerCase().equals("cmdclass"))
                           tinyDevice.cmdClass = n[1].toLowerCase();
                        if (n[0].toLowerCase().equals("function"))
                           tinyDevice.function = n[1].trim();
                        if (n[0].toLowerCase().equals("sensorid"))
                           tinyDevice.sensorId = n[1];
                        if (n[0].toLowerCase().equals("layer"))
                           tinyDevice.layer = n[1];
                        if (n[0].toLowerCase().equals("symbolicname"))//设备图标
                           tinyDevice.symbolicName = n[1];
                        if (n[0].toLowerCase().equals("gkind"))
                           tinyDevice.gKind = n[1];
                        if (n[0].toLowerCase().equals("icontype"))
                        //图标后缀
                           categoryStyle = n[1];
                        if (n[0].toLowerCase().equals("category"))
                        //设备类别(zwave、software 等)
                           tinyDevice.category = n[1].toLowerCase();

                        if (n[0].toLowerCase().equals("mid"))
                           tinyDevice.mid = n[1];
                        if (n[0].toLowerCase().equals("visible"))//是否可见
                           tinyDevice.visible = (n[1]).toLowerCase();

                     }
                  }

                  // When no function field was present, the command class stands in for it.
                  if (tinyDevice.function.equals(""))
                     tinyDevice.function = tinyDevice.cmdClass;
                  // The icon suffix is appended only when both values are present; for example
                  // symbolicname "bulb" with icontype "png" becomes "bulb.png".
                  if (!categoryStyle.equals("")
                          && !tinyDevice.symbolicName.equals(""))
                     tinyDevice.symbolicName = (new StringBuilder(
                             String.valueOf(tinyDevice.symbolicName))).append(".")
                             .append(categoryStyle).toString();
                  // Every parsed device starts in state "0". This line is skipped only when an
                  // exception ends parsing early.
                  tinyDevice.state = "0";
               } catch (Exception e) {
                  Log.w("a err",
                          (new StringBuilder(String.valueOf(e.toString())))
                                  .append("=").toString());
               }

               // Devices without a zid are ignored.
               if (!tinyDevice.zid.equals("")) {

                  // Only switch-like or software devices are posted. For example, kind
                  // "sensor_binary" with no switch command class produces no tile.
                  if ((tinyDevice.kind.equals("switch_binary")
                          || tinyDevice.kind.equals("switch_multilevel")
                          || tinyDevice.cmdClass
                          .indexOf("command_class_switch_binary") != -1
                          || tinyDevice.cmdClass
                          .indexOf("command_class_switch_multilevel") != -1 || tinyDevice.category
                          .equals("software"))) {
                     // Works out the number of channels. Software devices have mid cleared, and an
                     // empty mid, "1" or kind "software" give one channel. Any other mid is parsed
                     // as the count, so mid "3" posts channels 1, 2 and 3. A mid that fails to
                     // parse leaves count at 1, and mid "0" posts nothing.
                     int count = 1;

                     int startIndex = 1;
                     if (tinyDevice.category.equals("software"))
                        tinyDevice.mid = "";
                     if (tinyDevice.mid.equals("") || tinyDevice.mid.equals("1")
                             || tinyDevice.kind.equals("software"))
                        startIndex = 1;
                     else
                        startIndex = -1;
                     try {
                        if (startIndex == -1)
                           count = Integer.parseInt(tinyDevice.mid, 10);
                     } catch (Exception e) {
                        ;
                     }
                     DeviceInfo2 cloneDevice;
                     for (int i = 1; i < count + 1; ++i) {
                        // Each channel gets its own clone, so the handler receives separate
                        // objects with distinct channel numbers. A null clone skips that channel.
                        cloneDevice = (DeviceInfo2) tinyDevice.clone();
                        if (cloneDevice != null) {
                           cloneDevice.channel = i;
                           Message msg = new Message();
                           msg.obj = cloneDevice;
                           activity.messageHandler.sendMessage(msg);
                        }
                     }
                  }
               }
            }
         }
         // Runs after all device messages have been queued: it hides the loading indicator and
         // signals completion with what=12.
         AppState.getInstance().hideLoading();
         Message msg = new Message();
         msg.what = 12;
         activity.imageHandler.sendMessage(msg);
      } else {
         // what=0 reports an empty or "Fail" device listing; no devices are posted in that case.
         Message msg = new Message();
         msg.what = 0;
         activity.imageHandler.sendMessage(msg);
      }
   }
}
