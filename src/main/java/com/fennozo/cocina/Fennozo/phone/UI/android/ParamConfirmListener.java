/*
 * Positive-button listener for the parameter dialog that ParamDialogListener builds. It holds the
 * option list, the chosen row and the device. On click it starts a thread running ParamSubmitTask,
 * which reads the dialog inputs back and submits them.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;

class ParamConfirmListener implements DialogInterface.OnClickListener {
   final ParamDialogListener parent;
   private final DeviceInfo2 device;
   private final String[] options;
   private final int index;

   ParamConfirmListener(ParamDialogListener p, String[] opt, int i, DeviceInfo2 dev) {
      parent = p;
      options = opt;
      index = i;
      device = dev;
   }

   @Override
   public void onClick(DialogInterface dArg0, int arg1) {
      Thread RunThread =
              new Thread(new ParamSubmitTask(this, options, index, device));
      RunThread.start();
   }

}
