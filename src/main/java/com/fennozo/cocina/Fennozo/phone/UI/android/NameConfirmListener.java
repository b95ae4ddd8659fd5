/*
 * Confirm handler for DeviceDialogHandler's name prompt, holding the prompt's EditText and the
 * string from the message.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Saves the typed name for the given brand through an "AC" DeviceCommandSender.
 */
class NameConfirmListener
  implements DialogInterface.OnClickListener
{
  final DeviceDialogHandler handler;
  private final String brand;
  private final EditText input;

  NameConfirmListener(DeviceDialogHandler paramDeviceDialogHandler, EditText paramEditText, String paramString)
  {
    this.handler = paramDeviceDialogHandler;
    this.input = paramEditText;
    this.brand = paramString;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    DeviceCommandSender localDeviceActionHelper = new DeviceCommandSender(this.handler.activity, "AC");
    // A blank entry saves nothing. A non-blank entry is sent untrimmed, so surrounding spaces are
    // kept. The sender is created in both cases.
    if (!this.input.getText().toString().trim().equals(""))
      localDeviceActionHelper.setParameter(this.brand, this.input.getText().toString());
  }
}
