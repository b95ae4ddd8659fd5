/*
 * On a what 0 message, shows the nodevice alert. Its single button closes the activity; other
 * messages are ignored.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

class NoDeviceHandler extends Handler
{
  final DeviceListActivity activity;

  NoDeviceHandler(DeviceListActivity paramDeviceListActivity)
  {
    this.activity = paramDeviceListActivity;
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    if (paramMessage.what == 0)
    {
      AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.activity);
      localBuilder.setMessage(R.string.nodevice);
      // Back cannot dismiss it, so the button is the only way out.
      localBuilder.setCancelable(false);
      localBuilder.setPositiveButton(R.string.confirm, new NoDeviceClickListener(this));
      localBuilder.create().show();
    }
  }
}
