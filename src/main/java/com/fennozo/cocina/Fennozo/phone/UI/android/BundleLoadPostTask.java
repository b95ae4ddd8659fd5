/*
 * Runs after a bundle-list load: it fetches app status, turns showHints off, then asks the
 * activity for time zone, arm status and AV layout in that order.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

class BundleLoadPostTask implements Runnable {
   final BundleListLoader loader;

   BundleLoadPostTask(BundleListLoader loader) {
      this.loader = loader;
   }

   public void run() {
      AppState.getInstance().fetchStatus();
      AppConfig.showHints = false;
      this.loader.activity.fetchTimeZone();
      this.loader.activity.fetchArmStatus();
      this.loader.activity.fetchAvLayout();
   }
}
