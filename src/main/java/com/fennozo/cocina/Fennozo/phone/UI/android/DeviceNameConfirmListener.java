/*
 * Confirm callback of the naming dialog. It joins the detected kind with the user's typed text and
 * hands zid, the typed alias and that joined kind to activity.setValue.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;
import android.widget.EditText;

class DeviceNameConfirmListener implements DialogInterface.OnClickListener {
    final ControlHandler handler;
    private final EditText aliasInput;
    private final String existing;
    private final EditText kindInput;
    private final String zid;

    DeviceNameConfirmListener(ControlHandler handler2, String existing2, EditText kindInput2, String zid2, EditText aliasInput2) {
        this.handler = handler2;
        this.existing = existing2;
        this.kindInput = kindInput2;
        this.zid = zid2;
        this.aliasInput = aliasInput2;
    }

    public void onClick(DialogInterface dialog, int which) {
        String kind;
        if (!this.existing.trim().equals("") && this.existing.trim().length() > 0) {
            // A comma is inserted only when the detected kind does not already end with one. For
            // example, "Lighting," plus typed "Fan" gives "Lighting,Fan", while "Lighting,Dimmer"
            // gives "Lighting,Dimmer,Fan".
            String str = this.existing.substring(this.existing.length() - 1, this.existing.length()).trim();
            if (str.equals(",")) {
                kind = String.valueOf(this.existing.trim()) + this.kindInput.getText().toString();
            } else {
                kind = String.valueOf(this.existing.trim()) + "," + this.kindInput.getText().toString();
            }
        } else {
            // With no detected kind, the typed text is used as is, even when it is empty.
            kind = this.kindInput.getText().toString();
        }
        this.handler.activity.setValue(this.zid, this.aliasInput.getText().toString(), kind);
    }
}
