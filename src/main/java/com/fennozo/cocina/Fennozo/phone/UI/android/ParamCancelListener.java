/*
 * Negative-button listener for the parameter dialog. Each click starts a thread running
 * NoopCancelTask, whose run is empty, so cancelling sends no request.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;

class ParamCancelListener implements DialogInterface.OnClickListener {
   final ParamDialogListener parent;

   ParamCancelListener(ParamDialogListener p) {
      parent = p;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      Thread RunThread =
              new Thread(new NoopCancelTask(this));
      RunThread.start();
   }

}
