/*
 * Starts queued ImageLoadTask2 entries on new threads. It polls every 100 ms until workerRunning
 * is cleared or failCount reaches the number of pending loads.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

class ThreadDispatcher implements Runnable {
   final IndexGridActivity activity;

   ThreadDispatcher(IndexGridActivity activity) {
      this.activity = activity;
   }

   public void run() {
      // pollCount restarts at zero for each dispatcher run and is raised once for every thread
      // started.
      this.activity.pollCount = 0;

      while(this.activity.failCount < this.activity.pendingLoads.size() && this.activity.workerRunning) {
         // One loader at a time, five while debugMode is set
         if(this.activity.pollCount < (AppConfig.debugMode ? 5 : 1)) {
            for(int i = 0; i < this.activity.pendingLoads.size() && this.activity.pollCount < (AppConfig.debugMode ? 5 : 1); ++i) {
               // Null entries and tasks already marked running are skipped.
               if(this.activity.pendingLoads.get(i) != null && !((ImageLoadTask2)this.activity.pendingLoads.get(i)).running && i < this.activity.pendingLoads.size()) {
                  (new Thread((Runnable)this.activity.pendingLoads.get(i))).start();
                  ++this.activity.pollCount;
               }
            }
         }

         try {
            Thread.sleep(100L);
         } catch (Exception e) {
            ;
         }
      }

   }
}
