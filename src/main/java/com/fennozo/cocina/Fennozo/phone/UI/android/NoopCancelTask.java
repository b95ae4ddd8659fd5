/*
 * Runnable whose run is empty; it is started by ParamCancelListener and only keeps a reference to
 * that listener.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

class NoopCancelTask implements Runnable {
   final ParamCancelListener parent;

   NoopCancelTask(ParamCancelListener p) {
      parent = p;
   }

   @Override
   public void run() {
   }
}
