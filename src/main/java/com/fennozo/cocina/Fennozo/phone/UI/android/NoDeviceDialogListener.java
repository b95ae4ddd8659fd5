/*
 * Button listener for the no-device dialog built by NetworkControlHandler; it dismisses the dialog
 * and finishes the handler's activity, so the user leaves the screen.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;

class NoDeviceDialogListener implements DialogInterface.OnClickListener
{
  final NetworkControlHandler handler;

  NoDeviceDialogListener(NetworkControlHandler paramNetworkControlHandler)
  {
	    handler = paramNetworkControlHandler;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.cancel();
    handler.activity.finish();
  }
}
