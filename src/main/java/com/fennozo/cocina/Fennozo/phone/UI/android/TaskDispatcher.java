/*
 * Polling loop that starts queued ImageLoadTask entries from activity.pendingIcons on new threads.
 * pendingCount is held under a cap of 1, or 5 when AppConfig.debugMode is on. It rescans every 100
 * ms and ends once activity.failedCount reaches the queue size. The loop never changes failedCount
 * or lowers pendingCount, so it stops, and starts further tasks, only as those fields change
 * outside it.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

class TaskDispatcher implements Runnable {
   final EquipmentControlActivity activity;

   TaskDispatcher(EquipmentControlActivity act) {
      activity = act;
   }

   @Override
   public void run() {
      while (activity.failedCount < activity.pendingIcons.size()) {
         int maxCount = 1;
         if (AppConfig.debugMode) {
            maxCount = 5;
         }
         // Each pass starts tasks in queue order until the cap is reached; with a cap of 1 and
         // pendingCount 0, only the first idle task starts.
         if (activity.pendingCount < maxCount) {

            for (int i = 0; i < activity.pendingIcons.size()
                    && activity.pendingCount < maxCount; ++i) {
               if (activity.pendingIcons.get(i) != null) {

                  // Null slots and tasks whose running flag is set are skipped.
                  if (!((ImageLoadTask) activity.pendingIcons.get(i)).running) {

                     if (i < activity.pendingIcons.size()) {
                        new Thread((Runnable) activity.pendingIcons.get(i)).start();
                        activity.pendingCount++;
                     }
                  }
               }
            }
         }
         // The sleep keeps the loop from spinning; an interrupt is ignored and the loop carries
         // on.
         try {
            Thread.sleep(100);
         } catch (Exception e) {
            ;
         }
      }
   }
}
