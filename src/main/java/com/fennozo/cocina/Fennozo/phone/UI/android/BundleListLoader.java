/*
 * Fetches the installed-bundle list from the configured host over HTTP, turns each bundle record
 * into a GridItem on the activity's itemList, and then tells the activity's UI handler to rebuild
 * the grid. Records are separated by CRLF, and each record holds key=value lines. Fixed entries
 * are added around the parsed ones. A message with what=1 carrying the mode is sent at the end in
 * both cases, and a "Fail" reply also sends what=2 first. After that a BundleLoadPostTask runs on
 * a new thread to fetch status, time zone, arm state and AV layout.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import java.util.ArrayList;

class BundleListLoader implements Runnable {
   final IndexGridActivity activity;
   private final String mode;

   BundleListLoader(IndexGridActivity activity, String mode) {
      this.activity = activity;
      this.mode = mode;
   }

   public void run() {
      System.currentTimeMillis();
      StringBuilder builder = new StringBuilder();
      String url = builder.append("http://").append(AppConfig.hostAddress).append(":").append(AppConfig.portNumber).append("/cgi-bin/getInstalledBundle.cgi").toString();
      String response;

      // With no host address configured, the request is skipped and the reply is treated as
      // "Fail", so the failure path below is taken.
      if(!AppConfig.hostAddress.equals("")) {
         response = this.activity.httpClient.get(url).trim();
      } else {
         response = "Fail";
      }

      // A fresh list replaces the previous one before any entry is added, so nothing from an
      // earlier load survives.
      this.activity.itemList = new ArrayList<GridItem>();
      // Only a reply that begins with "Fail" counts as failure. That path skips the parsed items
      // and the zwave and status entries, but it still adds the setting entry below.
      if(response.indexOf("Fail") == 0) {
         Message failMessage = new Message();
         failMessage.what = 2;
         this.activity.uiHandler.sendMessage(failMessage);
      } else {
         // An empty successful reply adds no parsed entries but still gets the zwave and status
         // entries.
         if(!response.equals("")) {
            String[] bundles = StringUtils.splitString(response, "\r\n");
            if(AppConfig.appName.equals("Fennozo")) {
               this.activity.itemList.add(new GridItem(BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.devicecontrol), (String)this.activity.getResources().getText(R.string.equipmentcontrol), "Equipment", ""));
            }

            // Blank records are skipped. Keys are matched case-insensitively, lines without a key
            // and value are ignored, and a repeated key keeps its last value.
            for(int i = 0; i < bundles.length; ++i) {
               if(!bundles[i].trim().equals("")) {
                  String[] lines = StringUtils.splitString(bundles[i].trim(), "\n");
                  String iconType = "";
                  String alias = "";
                  String index = "";
                  String function = "";
                  String indexName = "";
                  String symbolicName = "";
                  String layout = "";
                  String layoutPath = "";
                  String fullName = "";

                  for(int j = 0; j < lines.length; ++j) {
                     String[] pair = StringUtils.splitString(lines[j], "=");
                     if(pair.length >= 2) {
                        if(pair[0].toLowerCase().equals("index")) {
                           // indexName keeps the second slash-separated piece of the index value,
                           // while index keeps the whole value.
                           indexName = StringUtils.splitString(pair[1], "/")[1];
                           index = pair[1];
                        } else if(pair[0].toLowerCase().equals("function")) {
                           function = pair[1].toLowerCase();
                        } else if(pair[0].toLowerCase().equals("symbolicname")) {
                           fullName = pair[1];
                           symbolicName = pair[1];
                        } else if(pair[0].toLowerCase().equals("alias")) {
                           alias = pair[1];
                        } else if(pair[0].toLowerCase().equals("icontype")) {
                           iconType = pair[1];
                        } else if(pair[0].toLowerCase().equals("layoutpath")) {
                           layoutPath = pair[1];
                        } else if(pair[0].toLowerCase().equals("layout")) {
                           layout = pair[1];
                        }
                     }
                  }

                  // The icon type is appended as an extension, e.g. symbolicname "com.x.light"
                  // with icontype "png" gives fullName "com.x.light.png".
                  if(!iconType.equals("") && !fullName.equals("")) {
                     fullName = String.valueOf(fullName) + "." + iconType;
                  }

                  Bitmap icon = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.ic_launcher);
                  // A record becomes an item only when it names a function or gives both layout
                  // and layoutPath; && binds tighter than || here.
                  if(icon != null && (!function.equals("") || !layout.equals("") && !layoutPath.equals(""))) {
                     // The title is the second-to-last dot-separated piece with its first letter
                     // uppercased. "com.x.light.png" gives "Light", while "com.x.light" with no
                     // icon type gives "X". A name with fewer than two pieces leaves the title
                     // empty.
                     String[] nameParts = StringUtils.splitString(fullName, ".");
                     String title = "";
                     if(nameParts.length >= 2) {
                        if(nameParts.length > 0) {
                           title = nameParts[nameParts.length - 2];
                        } else {
                           title = fullName;
                        }
                     }

                     char[] titleChars = title.toCharArray();
                     if(titleChars.length > 0) {
                        titleChars[0] = Character.toUpperCase(titleChars[0]);
                        title = String.valueOf(titleChars);
                     }

                     // Without an alias, the derived title becomes the label.
                     if(alias.equals("")) {
                        alias = title;
                     }

                     // The last "av" record seen becomes the activity's avFileName.
                     if(function.equals("av")) {
                        this.activity.avFileName = fullName;
                     }

                     GridItem item = new GridItem(icon, alias);
                     item.detail = function;
                     // subtitle holds fullName; MessageHandler starts an image load for the item
                     // only when this is non-empty.
                     item.subtitle = fullName;
                     item.text3 = indexName;
                     item.text4 = index;
                     item.text2 = layoutPath;
                     item.text1 = layout;
                     item.text5 = symbolicName;
                     this.activity.itemList.add(item);
                     // The check runs right after each add and matches only at exactly five
                     // entries, so the call entry is inserted at most once, as the sixth. It is
                     // added only when speech is off and the voice service has a non-empty device
                     // name; the "Equipment" entry counts toward the five.
                     if(this.activity.itemList.size() == 5 && !AppConfig.isSpeechEnabled) {
                        String callName = "";
                        if(AppConfig.voiceService != null) {
                           callName = AppConfig.voiceService.deviceName;
                        }
                        if(!callName.equals("")) {
                           this.activity.itemList.add(new GridItem(BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.face1), "呼叫" + callName, "voicesearch", ""));
                        }
                     }
                  }
               }
            }
         }

         this.activity.itemList.add(new GridItem(BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.zwavecontrol), (String)this.activity.getResources().getText(R.string.zwavecontrol), "zwavecontrol", ""));
         this.activity.itemList.add(new GridItem(BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.status), (String)this.activity.getResources().getText(R.string.status), "status", ""));
      }

      // The setting entry is added on both the success and failure paths. A host-change entry
      // follows when itemCache is not empty, and its label depends on whether the cache holds one
      // entry or more.
      this.activity.itemList.add(new GridItem(BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.b8), (String)this.activity.getResources().getText(R.string.system), "setting", ""));
      if(AppConfig.itemCache.size() > 0) {
         this.activity.itemList.add(new GridItem(BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.change), AppConfig.itemCache.size() == 1?"重連":"選擇主機", "changecocina", ""));
      }

      // The mode string rides in obj, and MessageHandler passes it to loadImage for each item. The
      // post task starts only after this message is queued.
      Message doneMessage = new Message();
      doneMessage.what = 1;
      doneMessage.obj = this.mode;
      this.activity.uiHandler.sendMessage(doneMessage);
      (new Thread(new BundleLoadPostTask(this))).start();
   }
}
