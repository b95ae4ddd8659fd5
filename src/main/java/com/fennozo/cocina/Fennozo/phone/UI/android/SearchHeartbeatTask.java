/*
 * Timer task that sends "[Self] Search Cocina" through the shared broadcast manager on each tick,
 * skipping ticks while none exists; SearchStarter runs it every 2000 ms.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import java.util.TimerTask;

class SearchHeartbeatTask extends TimerTask {
   final SearchStarter starter;

   SearchHeartbeatTask(SearchStarter starter) {
      this.starter = starter;
   }

   public void run() {
      if(AppConfig.settings != null) {
         StringBuilder request = new StringBuilder();
         request.append("[Self] Search Cocina");
         AppConfig.settings.send(request.toString());
      }

   }
}
