/*
 * Reacts to a seek bar only when the user releases it. When AppConfig.isDebugLogging is false, it
 * only posts message 1 to the activity's statusHandler. Otherwise, for a "switch_multilevel"
 * device, it sends the level, may speak it and stores it as the device status.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;
import android.widget.SeekBar;

class SeekListener implements SeekBar.OnSeekBarChangeListener
{
    final AutomationActivity activity;
    private final AutomationItem device;
    
    SeekListener(final AutomationActivity activity, final AutomationItem device) {
        this.activity = activity;
        this.device = device;
    }
    
    @Override
    public void onProgressChanged(final SeekBar seekBar, final int n, final boolean b) {
    }
    
    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {
    }
    
    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
        if (!AppConfig.isDebugLogging) {
            final Message message = new Message();
            message.what = 1;
            this.activity.statusHandler.sendMessage(message);
        }
        else if (this.device != null && this.device.kind.equals("switch_multilevel")) {
            // A channel count of "" or "1" means a single-channel device, which gets the plain
            // setValue. Other counts also pass the device's channel as a string.
            if (this.device.channelCount.equals("") || this.device.channelCount.equals("1")) {
                this.activity.sessionHelper.setValue(this.device.zid, seekBar.getProgress());
            }
            else this.activity.sessionHelper.setValue(this.device.zid, this.device.channel + "", seekBar.getProgress());
            // Speech runs only when a speech manager exists and announces the alias and the level,
            // spelled by numberToChinese.
            if (AppConfig.speechManager != null) {
                AppConfig.speechManager.speak(String.valueOf(this.device.alias) + "\u6761\u5230" + StringUtils.numberToChinese(Long.parseLong(String.valueOf(seekBar.getProgress())), 0));
            }
            // Status keeps the level as a decimal string. For example, progress 40 becomes "40".
            this.device.status = new StringBuilder(String.valueOf(seekBar.getProgress())).toString();
        }
    }
}
