/*
 * One-shot timer task that calls selectServer when SearchStarter's 5000 ms search window ends.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import java.util.TimerTask;

class SearchTimeoutTask extends TimerTask {
   final SearchStarter starter;

   SearchTimeoutTask(SearchStarter starter) {
      this.starter = starter;
   }

   public void run() {
      this.starter.activity.selectServer();
   }
}
