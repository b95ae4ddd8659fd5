/*
 * Background job behind Apply. It compares each edited setting with its cached value and sends
 * only the changed ones to the device over HTTP, in this order: arm delay, time zone, then the
 * combined timer and name record. It then finishes the activity when the port is unchanged, or
 * sends message 4 so SettingsHandler asks the user to confirm the new port.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Saves the user's settings to the camera
 */
class SaveSettingsTask implements Runnable {
    final GeneralSettingActivity activity;

    SaveSettingsTask(GeneralSettingActivity generalSettingActivity) {
        this.activity = generalSettingActivity;
    }

    // Save the delay seconds, timezone, time range, and/or voice name, then ask to confirm the port if it's different.
    //  The double "if" statements only result in actual requests if the corresponding parameters have been updated,
    //  so they aren't being re-written to the camera's database with the same info every time the Apply button is pressed.
    @Override
    public void run() {
        // An empty or non-numeric field parses as 0, so it matches a cached delay of 0 and nothing
        // is sent.
        if (parseArmDelay() != StringUtils.getInstance().timeoutSeconds) {
            new HttpRequester(AppConfig.userName, AppConfig.password);
            HttpRequester api = HttpRequester.getInstance();
            if (this.activity.armDelayEdit != null) {
                int delay = parseArmDelay();
                // The cache is updated only when the reply has no "fail", so a rejected delay is
                // sent again on the next Apply.
                if (api.get("http://" + AppConfig.hostAddress + ":" + AppConfig.portNumber + "/cgi-bin/setArmDelayTime.cgi?s=" + delay).toLowerCase().indexOf("fail") == -1) {
                    StringUtils.getInstance().timeoutSeconds = delay;
                }
            }
        }
        // Compared with StringUtils.statusText, which is set below to the last time zone the
        // device accepted.
        if (this.activity.timeZoneSpinner != null && !this.activity.timeZoneSpinner.getSelectedItem().toString().equals(StringUtils.getInstance().statusText)) {
            new HttpRequester(AppConfig.userName, AppConfig.password);
            if (HttpRequester.getInstance().get("http://" + AppConfig.hostAddress + ":" + AppConfig.portNumber + "/cgi-bin/setTimeZone.cgi?tz=" + this.activity.timeZoneSpinner.getSelectedItem().toString()).toLowerCase().indexOf("fail") == -1) {
                StringUtils.getInstance().statusText = this.activity.timeZoneSpinner.getSelectedItem().toString();
            }
        }
        // A change to either the timer or the name sends both values in one record.
        if (!FennozoService.timerSpan.equals(this.activity.timeRangeText) || !AppConfig.deviceAddress.equals(this.activity.voiceNameText)) {
            try {
                new HttpRequester(AppConfig.userName, AppConfig.password);
                HttpRequester client = HttpRequester.getInstance();
                String tempString = "Timer=" + this.activity.timeRangeText.trim() + "\r\n";
                // The whole record, CRLFs included, is URL-encoded as UTF-8; for a name of Den,
                // the text Name=Den\r\n becomes Name%3DDen%0D%0A.
                String configString = URLEncoder.encode(String.valueOf(tempString) + "Name=" + this.activity.voiceNameText.trim() + "\r\n", "utf-8");
                client.get("http://" + AppConfig.hostAddress + ":" + AppConfig.portNumber + "/cgi-bin/setDB.cgi?TN=voiceConfig&R=0&T=N&D=" + configString);
                // These caches are updated without checking the reply, unlike the delay and time
                // zone above.
                FennozoService.timerSpan = this.activity.timeRangeText;
                AppConfig.deviceAddress = this.activity.voiceNameText;
                if (AppConfig.voiceService != null) {
                    AppConfig.voiceService.setVrName(this.activity.voiceNameText);
                }
            } catch (UnsupportedEncodingException e2) {
            }
        }
        // A missing port field is treated as unchanged.
        if (this.activity.servicePortEdit == null || this.activity.servicePortEdit.getText().toString().trim().equals(AppConfig.portNumber)) {
            Message message = new Message();
            message.what = 0;
            this.activity.uiHandler.sendMessage(message);
            // finish is called from this worker thread right after the hide-loading message is
            // queued.
            this.activity.finish();
            return;
        }
        Message message2 = new Message();
        // SettingsHandler shows the confirmation dialog; loading stays up until a button in that
        // dialog leads to message 0.
        message2.what = 4;
        this.activity.uiHandler.sendMessage(message2);
    }

    /**
     * Any failure, including a null field, yields 0.
     */
    private int parseArmDelay() {
        try {
            return Integer.parseInt(this.activity.armDelayEdit.getText().toString(), 10);
        } catch (Exception e) {
            return 0;
        }
    }
}
