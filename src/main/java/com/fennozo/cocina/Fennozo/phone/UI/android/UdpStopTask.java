/*
 * Runs the same steps as ConnectedCallback with a different toast text: a toast only while
 * scanning, then it cancels any retry timer and task, saves credentials and refreshes the grid.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

class UdpStopTask implements Runnable {
   final IndexGridActivity activity;

   UdpStopTask(IndexGridActivity activity) {
      this.activity = activity;
   }

   public void run() {
      if(AppConfig.isScanning) {
         AppState.getInstance().showToast("%%%%%%%%% UDP %%%%%%%%");
      }

      if(this.activity.retryTimer != null) {
         this.activity.retryTimer.cancel();
      }

      if(this.activity.retryTask != null) {
         this.activity.retryTask.cancel();
      }

      this.activity.saveCredentials();
      this.activity.refreshGrid();
   }
}
