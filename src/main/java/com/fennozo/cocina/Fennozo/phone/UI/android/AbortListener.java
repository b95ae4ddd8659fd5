/*
 * Dialog button callback that clears the activity's busy flag, then calls pollStatus with the
 * target given at construction. Clearing busy first also ends AddRemoveTask's countdown loop.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;

class AbortListener implements DialogInterface.OnClickListener {
    final ZWaveControlActivity activity;
    private final String target;

    AbortListener(ZWaveControlActivity activity2, String target2) {
        this.activity = activity2;
        this.target = target2;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.activity.busy = false;
        this.activity.pollStatus(this.target);
    }
}
