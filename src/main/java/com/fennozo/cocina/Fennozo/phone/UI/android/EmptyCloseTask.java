/*
 * Runnable whose run is empty; it is started by DialogCloseListener and only keeps a reference to
 * that listener.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

class EmptyCloseTask implements Runnable {
   final DialogCloseListener parent;

   EmptyCloseTask(DialogCloseListener p) {
      parent = p;
   }

   @Override
   public void run() {
   }
}
