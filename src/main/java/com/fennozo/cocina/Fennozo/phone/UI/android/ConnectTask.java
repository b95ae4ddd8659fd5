/*
 * Opens a RemoteSession described by "lastError|deviceId|deviceKind", where a blank lastError
 * becomes "|". If the first tryConnect fails, it retries once with a new session after a 500 ms
 * pause. On failure it sets debugMode, clears offlineMode, marks the activity as connecting and
 * drops the session. On success it does the reverse, copies the session's host address and remote
 * port into AppConfig, and posts ConnectedCallback to the UI thread.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.util.Log;

class ConnectTask implements Runnable {
   final IndexGridActivity activity;

   ConnectTask(IndexGridActivity activity) {
      this.activity = activity;
   }

   public void run() {
      boolean connected;
      // With lastError blank, deviceId "X1" and deviceKind "2", the descriptor is "||X1|2".
      AppConfig.accountStore = new RemoteSession(StringUtils.getInstance().appContext,"" + (AppConfig.lastError.trim().equals("")?"|":AppConfig.lastError) + "|" + AppConfig.deviceId + "|" + AppConfig.deviceKind,"FennozoActivity");
      StringBuilder logText = new StringBuilder();
      logText.append(AppConfig.lastError.trim().equals("")?"|":AppConfig.lastError);
      logText.append("|");
      logText.append(AppConfig.deviceId);
      logText.append("|");
      logText.append(AppConfig.deviceKind);
      Log.w("===#####=", logText.toString() + "==");
      connected = AppConfig.accountStore.tryConnect();
      Log.e("%%%%==%%", connected + "==");
      // The failed session is closed and cleared before the retry, so only one is open at a time;
      // the retry differs only in its last constructor argument.
      if(!connected) {
         if(AppConfig.accountStore != null) {
            AppConfig.accountStore.close();
            AppConfig.accountStore = null;
         }

         try {
            Thread.sleep(500L);
         } catch (Exception e) {
            ;
         }

         AppConfig.accountStore = new RemoteSession(StringUtils.getInstance().appContext,"" + (AppConfig.lastError.trim().equals("")?"|":AppConfig.lastError) + "|" + AppConfig.deviceId + "|" + AppConfig.deviceKind,"FennozoGridActivity");
         logText = new StringBuilder();
         logText.append(AppConfig.lastError.trim().equals("")?"|":AppConfig.lastError);
         logText.append("|");
         logText.append(AppConfig.deviceId);
         logText.append("|");
         logText.append(AppConfig.deviceKind);
         Log.w("===#####=", logText.toString() + "==");
         connected = AppConfig.accountStore.tryConnect();
      }

      logText = new StringBuilder();
      logText.append(connected).append("==2");
      Log.e("%%%%==%%", logText.toString());
      if(!connected) {
         // debugMode also raises ThreadDispatcher's loader cap from one to five.
         AppConfig.debugMode = true;
         AppConfig.offlineMode = false;
         this.activity.connecting = true;
         if(AppConfig.accountStore != null) {
            AppConfig.accountStore.close();
         }

         AppConfig.accountStore = null;
      } else {
         AppConfig.debugMode = false;
         AppConfig.offlineMode = true;
         // A null session here hands off to startNatTraversal and returns without posting the
         // callback.
         if(AppConfig.accountStore == null) {
            this.activity.startNatTraversal();
            return;
         }

         // If reading the address throws, the previous hostAddress and portNumber stay.
         try {
            AppConfig.hostAddress = AppConfig.accountStore.hostAddress.getHostAddress();
            AppConfig.portNumber = String.valueOf(AppConfig.accountStore.remotePort);
         } catch (Exception e) {
            ;
         }
      }

      if(connected) {
         this.activity.runOnUiThread(new ConnectedCallback(this));
      }

   }
}
