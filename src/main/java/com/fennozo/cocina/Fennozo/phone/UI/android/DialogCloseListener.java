/*
 * Dialog button listener that, on each click, starts a new thread running EmptyCloseTask, whose
 * run does nothing.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;

class DialogCloseListener implements DialogInterface.OnClickListener {
   final EquipmentHandler panel;

   DialogCloseListener(EquipmentHandler p) {
      panel = p;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      Thread RunThread =
              new Thread(new EmptyCloseTask(this));
      RunThread.start();
   }

}
