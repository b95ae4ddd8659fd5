/*
 * Dialog button callback whose onClick does nothing. The press only closes the dialog, which
 * AlertDialog does by itself.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;

class RebuildCancelListener implements DialogInterface.OnClickListener {
    final ZWaveControlActivity activity;

    RebuildCancelListener(ZWaveControlActivity activity2) {
        this.activity = activity2;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
