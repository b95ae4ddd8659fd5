/*
 * Negative-button handler for the name dialog built by NameEditListener; it does nothing, so the
 * dialog closes and voiceNameText keeps its old value.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;

/**
 * Handles the "Cancel" button on the name-change dialogue
 */
class NameCancelListener2 implements DialogInterface.OnClickListener {
    final NameEditListener parent;

    NameCancelListener2(NameEditListener nameEditListener) {
        this.parent = nameEditListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
