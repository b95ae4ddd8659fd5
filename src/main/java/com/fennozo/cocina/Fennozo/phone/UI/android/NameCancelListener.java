/*
 * Cancel handler for DeviceDialogHandler's name prompt. onClick is empty, so the dialog only
 * closes.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;

class NameCancelListener
  implements DialogInterface.OnClickListener
{
  final DeviceDialogHandler handler;

  NameCancelListener(DeviceDialogHandler paramDeviceDialogHandler)
  {
    this.handler = paramDeviceDialogHandler;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
  }
}
