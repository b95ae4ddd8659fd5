/*
 * Runs on the UI thread after ConnectTask connects. It shows a toast only while scanning, cancels
 * any retry timer and task, then saves credentials and refreshes the grid.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

class ConnectedCallback implements Runnable {
   final ConnectTask task;

   ConnectedCallback(ConnectTask task) {
      this.task = task;
   }

   public void run() {
      if(AppConfig.isScanning) {
         StringBuilder toastText = new StringBuilder();
         toastText.append("******* NAT  *********");
         AppState.getInstance().showToast(toastText.toString());
      }

      if(this.task.activity.retryTimer != null) {
         this.task.activity.retryTimer.cancel();
      }

      if(this.task.activity.retryTask != null) {
         this.task.activity.retryTask.cancel();
      }

      this.task.activity.saveCredentials();
      this.task.activity.refreshGrid();
   }
}
