/*
 * Confirm button of the code search dialog: clearing ready makes the loop in CodeSearchTask stop
 * before its next code.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;

//取消
class CancelSearchClickListener implements DialogInterface.OnClickListener {
    final RemoteSetHandler handler;

    CancelSearchClickListener(RemoteSetHandler handler) {this.handler = handler;}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.activity.ready = false;
    }
}
