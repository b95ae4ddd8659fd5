/*
 * Starts a server search. It clears configText, which ServerInfoReceiver fills with replies,
 * creates and starts the broadcast manager if absent, and schedules selectServer after 5000 ms.
 * The receiver registration and the heartbeat, first at 100 ms and then every 2000 ms, are set up
 * only while pollTask is null, so later runs reuse them.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.IntentFilter;

import java.util.Timer;

class SearchStarter implements Runnable {
   final IndexGridActivity activity;

   SearchStarter(IndexGridActivity activity) {
      this.activity = activity;
   }

   public void run() {
      this.activity.configText = "";
      if(AppConfig.settings == null) {
         AppConfig.settings = BroadcastManager.getInstance(StringUtils.getInstance().appContext);
         AppConfig.settings.start();
      }

      if(this.activity.pollTask == null) {
         StringUtils.getInstance().appContext.registerReceiver(this.activity.stateReceiver, new IntentFilter("SearchFinish"));
         this.activity.pollTimer = new Timer();
         this.activity.pollTask = new SearchHeartbeatTask(this);
         this.activity.pollTimer.schedule(this.activity.pollTask, 100L, 2000L);
      }

      this.activity.heartbeatTimer = new Timer();
      this.activity.sessionTask = new SearchTimeoutTask(this);
      this.activity.heartbeatTimer.schedule(this.activity.sessionTask, 5000L);
   }
}
