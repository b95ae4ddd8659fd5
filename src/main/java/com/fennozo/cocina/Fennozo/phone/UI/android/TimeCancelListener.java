package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;

/**
 * Handles the Cancel button on the Time edit dialogue
 */
class TimeCancelListener implements DialogInterface.OnClickListener {
    final TimeRangeEditListener parent;

    TimeCancelListener(TimeRangeEditListener timeRangeEditListener) {
        this.parent = timeRangeEditListener;
    }

    /**
     * Does nothing; timeRangeText keeps its previous value.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
