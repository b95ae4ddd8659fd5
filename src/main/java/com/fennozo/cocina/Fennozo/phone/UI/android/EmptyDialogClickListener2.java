/*
 * Confirm handler for the notice dialog built by the what 4 branch; it does nothing, since the
 * dialog closes on its own after a button press.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;

//按钮
class EmptyDialogClickListener2 implements DialogInterface.OnClickListener {
    final RemoteSetHandler handler;

    EmptyDialogClickListener2(RemoteSetHandler handler) {this.handler = handler;}

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
