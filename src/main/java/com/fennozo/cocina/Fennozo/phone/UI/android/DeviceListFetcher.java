/*
 * Rebuilds the controller's device map, group list and scene list from the hub and hands them to
 * the speech engine. It first reads the avData table into controller.lastText, then reads the
 * device list from Get.cgi and caches it in AppConfig.cachedDeviceList. Each device record becomes
 * a ZWaveDeviceInfo: an "av" device is expanded into one child per mode found in lastText, switch
 * and binary-sensor kinds become groups, and user-defined kinds become scenes. Groups are then
 * flattened to zid and alias pairs for the keyword table, and scenes to zid, alias and method list
 * for the command table.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.util.Log;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

class DeviceListFetcher implements Runnable {
   final VoiceController controller;

   DeviceListFetcher(VoiceController controller) {
      this.controller = controller;
   }

   public void run() {
      // The three collections are replaced, not cleared, at the start, so each run rebuilds them
      // from scratch and every later add goes into the new instances.
      this.controller.devices = new HashMap();
      this.controller.groups = new ArrayList();
      this.controller.scenes = new ArrayList();
      String avUrl = "http://" + AppConfig.hostAddress + ":" + AppConfig.portNumber +
    		  "/cgi-bin/getDB.cgi?TN=avData&R=0";
      String avData = this.controller.http.get(avUrl).trim();
      boolean hasData;
      if(!avData.trim().equals("")) {
         hasData = true;
      } else {
         hasData = false;
      }

      boolean valid;
      // An empty reply, or one starting with "Fail:", leaves lastText as it was, so av devices
      // below are expanded from the last avData that was read successfully.
      if(hasData && avData.trim().indexOf("Fail:") != 0) {
         valid = true;
      } else {
         valid = false;
      }

      if(valid) {
         try {
            // A decoding exception is swallowed, and lastText likewise keeps its old value.
            this.controller.lastText = URLDecoder.decode(avData, "UTF-8");
         } catch (Exception e) {
            ;
         }
      }

      String listUrl = "http://" + AppConfig.hostAddress + ":" + AppConfig.portNumber +
    		  "/cgi-bin/Get.cgi";
      String deviceList = this.controller.http.get(listUrl).trim();
      // The raw list is cached even when it is empty or a failure, and DeviceListRefresher
      // reparses this cached text when it runs without fetching.
      AppConfig.cachedDeviceList = deviceList;
      if(!deviceList.trim().equals("")) {
         boolean listValid;
         if(deviceList.trim().indexOf("Fail:") != 0) {
            listValid = true;
         } else {
            listValid = false;
         }

         if(listValid) {
            // Records are split on CRLF and each record's fields on LF as key=value pairs; for
            // example "zid=7\nkind=switch_binary\nalias=Desk%20Lamp" gives zid "7", kind
            // "switch_binary" and alias "Desk Lamp".
            String[] entries = StringUtils.splitString(deviceList, "\r\n");

            for(int i = 0; i < entries.length; ++i) {
               String[] lines = StringUtils.splitString(entries[i].trim(), "\n");
               ZWaveDeviceInfo info = new ZWaveDeviceInfo(this.controller);

               // An exception anywhere in one record is logged and drops only the rest of that
               // record; devices or av children already added stay, and the loop moves on.
               try {
                  for(int j = 0; j < lines.length; ++j) {
                     String[] pair = StringUtils.splitString(lines[j], "=");
                     // Keys match case-insensitively, a repeated key overwrites the earlier value,
                     // and unknown keys are ignored.
                     if(pair[0].toLowerCase().equals("zid")) {
                        info.zid = pair[1];
                     }

                     if(pair[0].toLowerCase().equals("kind")) {
                        info.kind = pair[1].trim().toLowerCase();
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

                  // Every parsed record starts at level "0".
                  info.level = "0";
                  boolean isAv;
                  if(info.kind.equals("av")) {
                     isAv = true;
                  } else {
                     isAv = false;
                  }

                  if(isAv) {
                     String[] avLines = StringUtils.splitString(this.controller.lastText, "\n");
                     String avLine = "";

                     for(int k = 0; k < avLines.length; ++k) {
                        // The zid must be followed by "\r", so "ZID=12" does not match zid "1";
                        // the last match wins.
                        if(avLines[k].indexOf("ZID=" + info.zid + "\r") == 0) {
                           avLine = avLines[k];
                        }
                     }

                     boolean found;
                     if(!avLine.equals("")) {
                        found = true;
                     } else {
                        found = false;
                     }

                     if(found) {
                        // The matched av line has "ZID=<zid>" and then, after "\r", a key=value
                        // field whose value lists modes separated by "-". For mode list
                        // "TV,1-Game,2,3" on zid 4, "TV,1" has two fields, so it becomes child
                        // 4_0, named by the modestr resource plus "0". "Game,2,3" has a non-empty
                        // second field, so it becomes child 4_1, named "Game".
                        String[] avParts = StringUtils.splitString(avLine, "\r");
                        String modeList = StringUtils.splitString(avParts[1], "=")[1];
                        String[] modes = StringUtils.splitString(modeList, "-");
                        if(modes != null) {
                           for(int k = 0; k < modes.length; ++k) {
                              if(!modes[k].equals("")) {
                                 ZWaveDeviceInfo child = new ZWaveDeviceInfo(this.controller);
                                 child.cmdClass = info.cmdClass;
                                 child.kind = info.kind;
                                 String channel = "";
                                 String alias = "";
                                 boolean twoFields;
                                 if(StringUtils.splitString(modes[k], ",").length == 2) {
                                    twoFields = true;
                                 } else {
                                    twoFields = false;
                                 }

                                 if(twoFields) {
                                    if(!StringUtils.splitString(modes[k], ",")[0]
                                    		.trim().equals("")) {
                                       channel = k + "";
                                    }

                                    // Without an app context the child keeps an empty alias but is
                                    // still added.
                                    if(StringUtils.getInstance()
                                    			.appContext != null) {
                                       String modeText = StringUtils.getInstance().appContext
                                    		   				.getResources()
                                    		   					.getString(R.string.modestr);
                                       alias = modeText + channel;
                                    }
                                 } else if(!StringUtils.splitString(modes[k], ",")[1]
											.trim().equals("")) {
                                    channel = k + "";
                                    alias = StringUtils.splitString
                                    					(modes[k], ",")[0];
                                 }

                                 if(!channel.equals("")) {
                                    // The parent av record is never added itself; only its
                                    // children are, each keyed by the parent zid, an underscore
                                    // and the mode index.
                                    child.zid = info.zid + "_" + k;
                                    child.childId = channel;
                                    child.alias = alias;
                                    this.controller.groups.add(child);
                                    this.controller.devices.put(child.zid, child);
                                 }
                              }
                           }
                        }
                     }
                  } else {
                     // Kind tests use substring matching, so any kind containing one of these four
                     // words goes to the groups list.
                     if(info.kind.toLowerCase().indexOf("switch_multilevel") == -1
                             && info.kind.toLowerCase().indexOf("switch_binary") == -1
                             && info.kind.toLowerCase().indexOf("av") == -1
                             && info.kind.toLowerCase().indexOf("sensor_binary") == -1) {
                        // only user-defined devices are kept as scenes; other kinds are skipped
                        if(info.kind.toLowerCase().indexOf("user-defined") != -1) {
                           this.controller.scenes.add(info);
                           this.controller.devices.put(info.zid, info);
                        }
                        // Skips the group add below, whether or not the record became a scene.
                        continue;
                     }

                     this.controller.groups.add(info);
                     this.controller.devices.put(info.zid, info);
                  }
               } catch (Exception e) {
                  Log.w("a err", e.toString() + "=");
               }
            }

            // Each group row is [zid, alias] in list order, with av children in mode order at
            // their parent's position in the device list.
            String[][] groupArray = new String[this.controller.groups.size()][2];

            for(int i = 0; i < groupArray.length; ++i) {
               groupArray[i][0] = this.controller.groups.get(i).zid;
               groupArray[i][1] = this.controller.groups.get(i).alias;
            }

            String[][] sceneArray = new String[this.controller.scenes.size()][3];

            for(int i = 0; i < sceneArray.length; ++i) {
               sceneArray[i][0] = this.controller.scenes.get(i).zid;
               sceneArray[i][1] = this.controller.scenes.get(i).alias;
               // A scene's cmdClass, already lower-cased, is split on ";", and each entry with "("
               // contributes the name before it plus a comma: "on(1);off(0);dim" yields "on,off,".
               String[] methods = StringUtils.splitString(this.controller.scenes.get(i).cmdClass,
            		   ";");
               String methodStr = "";

               for(int j = 0; j < methods.length; ++j) {
                  boolean hasCall;
                  if(methods[j].indexOf("(") != -1) {
                     hasCall = true;
                  } else {
                     hasCall = false;
                  }

                  if(hasCall) {
                     String methodName = StringUtils.splitString(methods[j], "(")[0];
                     StringBuilder builder = new StringBuilder();
                     String joined = builder.append(methodStr).append(methodName).append(",").toString();
                     methodStr = joined;
                  }
               }

               sceneArray[i][2] = methodStr;
            }

            boolean hasEngine;
            // Without a speech engine the collections are still rebuilt, but no table is pushed.
            if(this.controller.speechEngine != null) {
               hasEngine = true;
            } else {
               hasEngine = false;
            }

            if(hasEngine) {
               this.controller.speechEngine.setKeywordTable(groupArray);
               this.controller.speechEngine.setCommandTable(sceneArray);
            }
         }
      }

   }
}
