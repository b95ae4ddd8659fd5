package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;
import android.os.Message;
import android.widget.EditText;

/**
 * Handles the "Confirm" button on the name-change dialog
 */
class NameConfirmListener2 implements DialogInterface.OnClickListener {
    final NameEditListener parent;

    NameConfirmListener2(NameEditListener nameEditListener) {
        this.parent = nameEditListener;
    }

    // Set the voice name to what is written in the dialog
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // If the field is not found the name stays unchanged, but code 2 still refreshes the
        // label.
        EditText delayEdit = (EditText) this.parent.activity.dialog.findViewById(this.parent.activity.delayMessageId);
        if (delayEdit != null) {
            this.parent.activity.voiceNameText = delayEdit.getText().toString();
        }
        Message message = new Message();
        message.what = 2;
        // Only the label is updated here; sending the name happens on save.
        this.parent.activity.uiHandler.sendMessage(message);
    }
}
