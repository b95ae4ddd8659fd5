/*
 * Dialog click listener whose onClick does nothing with the dialog or the button pressed.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
   final IndexGridActivity activity;

   EmptyDialogClickListener(IndexGridActivity activity) {
      this.activity = activity;
   }

   public void onClick(DialogInterface dialog, int which) {
   }
}
