/*
 * Reloads the grid list in "refresh" mode and fetches app status, and reloads the voice service if
 * present. When a status holder exists, it restarts that service's threads and sends what=7 to the
 * UI handler unless the service's state is "fail".
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;

class RefreshTask implements Runnable {
   final IndexGridActivity activity;

   RefreshTask(IndexGridActivity activity) {
      this.activity = activity;
   }

   public void run() {
      this.activity.loadList("refresh");
      AppState.getInstance().fetchStatus();
      if(AppConfig.voiceService != null) {
         AppConfig.voiceService.reload(false);
      }

      if(this.activity.statusHolder != null) {
         this.activity.statusHolder.getService().restartThreads();
         if(!this.activity.statusHolder.getService().state.equals("fail")) {
            Message refreshedMessage = new Message();
            refreshedMessage.what = 7;
            this.activity.uiHandler.sendMessage(refreshedMessage);
         }
      }

   }
}
