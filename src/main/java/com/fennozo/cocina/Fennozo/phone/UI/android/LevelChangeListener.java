/*
 * Records a level slider's position as the item's value. It does this only when the user lets go,
 * so values passed while dragging are never stored.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.widget.SeekBar;

class LevelChangeListener implements SeekBar.OnSeekBarChangeListener {

    final ScenesSetActivity activity;
    private final DeviceInfo item;

    LevelChangeListener(ScenesSetActivity activity, DeviceInfo item) {
        this.activity = activity;
        this.item = item;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        // For example, releasing at 40 stores "40**".
        this.item.value = seekBar.getProgress() + "**";
    }
}
