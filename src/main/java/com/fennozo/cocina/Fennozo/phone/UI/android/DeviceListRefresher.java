/*
 * Opens a speech-engine session and fills the controller's devices, groups and scenes, then loads
 * the engine's keyword, action and command tables and hides the loading indicator. It sets the
 * stored credentials on the shared HttpRequester, parses the camera table, loads device names and
 * chat data, and reads avData into controller.lastText. The device list comes from Get.cgi or,
 * when fetchConfig is false, from AppConfig.cachedDeviceList. processDeviceList then splits it
 * into records as DeviceListFetcher does, but picks scenes by category rather than kind.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.util.Log;

import java.net.URLDecoder;

class DeviceListRefresher implements Runnable {
   final VoiceController controller;
   /**
    * True fetches Get.cgi and re-caches the result; false reuses the cached text without another
    * request.
    */
   private final boolean fetchConfig;

   DeviceListRefresher(VoiceController controller, boolean fetch) {
      this.controller = controller;
      this.fetchConfig = fetch;
   }

   public void run() {
      String deviceList;
      if(this.controller.speechEngine != null) {
         this.controller.speechEngine.initSession(AppConfig.hostAddress,
        		 AppConfig.portNumber, AppConfig.userName,
        		 AppConfig.password);
      }

      // Credentials are set on the shared requester before its first get in this run.
      this.controller.http = HttpRequester.getInstance();
      this.controller.http.user = AppConfig.userName;
      this.controller.http.pwd = AppConfig.password;
      // The camera table is parsed before any network read, and it is pushed as the action table
      // only after the device list is processed.
      String[][] cameraArray = this.controller.parseCameraList("", true);
      this.controller.loadDeviceName();
      this.controller.loadChatData();
      String avUrl = "http://" + AppConfig.hostAddress + ":" + AppConfig.portNumber
              + "/cgi-bin/getDB.cgi?TN=avData&R=0";
      String avData = this.controller.http.get(avUrl).trim();
      boolean hasData;
      if(!avData.trim().equals("")) {
         hasData = true;
      } else {
         hasData = false;
      }

      boolean valid;
      // As in DeviceListFetcher, an empty or "Fail:" reply or a decoding error leaves lastText
      // unchanged.
      if(hasData && avData.trim().indexOf("Fail:") != 0) {
         valid = true;
      } else {
         valid = false;
      }

      if(valid) {
         try {
            this.controller.lastText = URLDecoder.decode(avData, "UTF-8");
         } catch (Exception e) {
            ;
         }
      }

      if(this.fetchConfig) {
         String listUrl = "http://" + AppConfig.hostAddress + ":" + AppConfig.portNumber +
        		 "/cgi-bin/Get.cgi";
         deviceList = this.controller.http.get(listUrl).trim();
         AppConfig.cachedDeviceList = deviceList;
         // On an empty or "Fail:" list the run returns early, so the engine tables are not pushed
         // and hideLoading is not called.
         if(deviceList.trim().equals("") || deviceList.trim().indexOf("Fail:") == 0) {
            return;
         }
      } else {
         deviceList = AppConfig.cachedDeviceList;
      }

      this.processDeviceList(deviceList, cameraArray);
   }

   /**
    * The controller's collections are added to here, not replaced. Records are split on CRLF and
    * fields on LF as key=value pairs, with keys matched case-insensitively.
    */
   private void processDeviceList(String json, String[][] cameraArray) {
      String[] devices = StringUtils.splitString(json, "\r\n");
      for(int i = 0; i < devices.length; ++i) {
         String[] parts = StringUtils.splitString(devices[i].trim(), "\n");
         ZWaveDeviceInfo info = new ZWaveDeviceInfo(this.controller);
         try {
            for(int j = 0; j < parts.length; ++j) {
               String[] pair = StringUtils.splitString(parts[j], "=");
               if(pair[0].toLowerCase().equals("zid")) {
                  info.zid = pair[1];
               }
               if(pair[0].toLowerCase().equals("kind")) {
                  info.kind = pair[1].trim().toLowerCase();
               }
               // The lower-cased category decides between scene and group for every non-av record.
               if(pair[0].toLowerCase().equals("category")) {
                  info.category = pair[1].trim().toLowerCase();
               }
               if(pair[0].toLowerCase().equals("alias")) {
                  info.alias = pair[1].replace("%20", " ");
               }
               if(pair[0].toLowerCase().equals("cmdclass")) {
                  info.cmdClass = pair[1].toLowerCase();
               }
               if(pair[0].toLowerCase().equals("sensorid")) {
                  info.sensorId = pair[1];
               }
               if(pair[0].toLowerCase().equals("layer")) {
                  info.layer = pair[1];
               }
            }

            info.level = "0";
            // Only a kind equal to "av" is expanded; such a record is never added itself, only its
            // mode children.
            if(info.kind.equals("av")) {
               String[] avLines = StringUtils.splitString(this.controller.lastText, "\n");
               String avInfo = "";
               for(int k = 0; k < avLines.length; ++k) {
                  // The zid must be followed by "\r", so "ZID=12" does not match zid "1";
                  // the last match wins.
                  if(avLines[k].indexOf("ZID=" + info.zid + "\r") == 0) {
                     avInfo = avLines[k];
                  }
               }

               if(!avInfo.equals("")) {
                  // the av entry's second line holds "key=mode-mode-..." with comma separated fields per mode
                  String[] modes = StringUtils.splitString(StringUtils.splitString(
                          StringUtils.splitString(avInfo, "\r")[1], "=")[1], "-");
                  // Moves on to the next record.
                  if(modes == null) {
                     continue;
                  }

                  for(int k = 0; k < modes.length; ++k) {
                     if(!modes[k].equals("")) {
                        ZWaveDeviceInfo child = new ZWaveDeviceInfo(this.controller);
                        child.cmdClass = info.cmdClass;
                        child.kind = info.kind;
                        String mode = "";
                        String channel = "";
                        // A two-field mode such as "TV,1" at index 0 with a non-empty first field
                        // becomes child zid_0, named by the modestr resource plus "0". Otherwise a
                        // non-empty second field, as in "Game,2,3" at index 1, gives child zid_1,
                        // named "Game".
                        if(StringUtils.splitString(modes[k], ",").length == 2) {
                           if(!StringUtils.splitString(modes[k], ",")[0].trim().equals("")) {
                              channel = k + "";
                           }

                           if(StringUtils.getInstance().appContext != null) {
                              mode = StringUtils.getInstance().appContext.getResources()
                                      .getString(R.string.modestr) + channel;
                           }
                        } else if(!StringUtils.splitString(modes[k], ",")[1].trim().equals("")) {
                           channel = k + "";
                           mode = StringUtils.splitString(modes[k], ",")[0];
                        }

                        if(!channel.equals("")) {
                           child.zid = info.zid + "_" + k;
                           child.childId = channel;
                           child.alias = mode;
                           this.controller.groups.add(child);
                           this.controller.devices.put(child.zid, child);
                        }
                     }
                  }
               }
            } else if(info.category.toLowerCase().indexOf("software") != -1) {
               this.controller.scenes.add(info);
               this.controller.devices.put(info.zid, info);
            } else {
               this.controller.groups.add(info);
               this.controller.devices.put(info.zid, info);
            }
         } catch(Exception e) {
            // An exception in one record is logged and drops only the rest of that record.
            Log.w("a err", e.toString() + "=");
         }
      }

      String[][] groupArray = new String[this.controller.groups.size()][2];
      for(int i = 0; i < groupArray.length; ++i) {
         groupArray[i][0] = this.controller.groups.get(i).zid;
         groupArray[i][1] = this.controller.groups.get(i).alias;
      }

      String[][] sceneArray = new String[this.controller.scenes.size()][3];
      for(int i = 0; i < sceneArray.length; ++i) {
         sceneArray[i][0] = this.controller.scenes.get(i).zid;
         sceneArray[i][1] = this.controller.scenes.get(i).alias;
         // Method names are the text before "(" in each ";"-separated cmdClass entry, each
         // followed by a comma, so "on(1);off(0)" yields "on,off,".
         String[] methods = StringUtils.splitString(this.controller.scenes.get(i).cmdClass, ";");
         String methodStr = "";
         for(int j = 0; j < methods.length; ++j) {
            if(methods[j].indexOf("(") != -1) {
               String methodName = StringUtils.splitString(methods[j], "(")[0];
               methodStr = methodStr + methodName + ",";
            }
         }

         sceneArray[i][2] = methodStr;
      }

      if(this.controller.speechEngine != null) {
         this.controller.speechEngine.setKeywordTable(groupArray);
         // Unlike DeviceListFetcher, this path also installs the camera table parsed at the start.
         this.controller.speechEngine.setActionTable(cameraArray);
         this.controller.speechEngine.setCommandTable(sceneArray);
      }

      AppState.getInstance().hideLoading();
   }
}
