/*
 * Button handler for the no-device alert. It cancels the dialog, then finishes the
 * DeviceListActivity that owns NoDeviceHandler.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;

class NoDeviceClickListener
  implements DialogInterface.OnClickListener
{
  final NoDeviceHandler handler;

  NoDeviceClickListener(NoDeviceHandler paramNoDeviceHandler)
  {
    this.handler = paramNoDeviceHandler;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.cancel();
    this.handler.activity.finish();
  }
}
