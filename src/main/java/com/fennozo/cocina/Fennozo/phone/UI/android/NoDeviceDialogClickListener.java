/*
 * Confirm handler of the no-device alert: it cancels the dialog and then finishes the activity,
 * leaving the screen.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;

//没有设备列表
class NoDeviceDialogClickListener implements DialogInterface.OnClickListener {
    final RemoteSetHandler handler;

    NoDeviceDialogClickListener(RemoteSetHandler handler) {this.handler = handler;}

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
        handler.activity.finish();
    }
}
