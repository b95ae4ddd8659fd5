/*
 * Saves a scene from the scene editor when its save button is clicked. It checks that a name and
 * at least one chosen device exist, or else posts message 6 to the uiHandler for an error dialog.
 * Otherwise it encodes a timestamp, the name and each device's id, value and parameters into one
 * setScene request. The request runs on a new thread, and message 2 then closes the editor.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;
import android.view.View;

import java.net.URLEncoder;
import java.util.Date;

class SaveClickListener2 implements View.OnClickListener
{
    final ScenesSetActivity activity;
    
    SaveClickListener2(final ScenesSetActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view) {
        StringUtils.getInstance().playClickFeedback();
        // The scene key path segment is left out when sceneKey is blank, giving
        // ".../cgi-bin/setScene.cgi?S=" right after the port.
        String string = "http://" + AppConfig.hostAddress + ":" + AppConfig.portNumber + ((this.activity.sceneKey.trim().equals("")) ? "" : ("/" + this.activity.sceneKey)) + "/cgi-bin/setScene.cgi?S=";
        if (this.activity.sceneNameInput.getText().toString().trim().equals("") || this.activity.deviceItems.size() == 0) {
            final Message message = new Message();
            message.what = 6;
            this.activity.uiHandler.sendMessage(message);
            return;
        }
        // The payload begins with the current time in milliseconds, then the URL-encoded name,
        // each followed by "/./". The raw name is used only if encoding throws.
        String s = String.valueOf(String.valueOf(new Date().getTime())) + "/./";
        try {
            s = String.valueOf(s) + URLEncoder.encode(this.activity.sceneNameInput.getText().toString(), "utf-8") + "/./";
        }
        catch (Exception ex) {
            s = String.valueOf(s) + this.activity.sceneNameInput.getText().toString() + "/./";
        }
        for (int i = 0; i < this.activity.deviceItems.size(); ++i) {
            // Devices with a null value add nothing to the scene.
            if (((DeviceInfo) this.activity.deviceItems.get(i)).value != null) {
                if (((DeviceInfo) this.activity.deviceItems.get(i)).params.size() > 0) {
                    String s2 = String.valueOf(s) + ((DeviceInfo) this.activity.deviceItems.get(i)).id + "=" + ((DeviceInfo) this.activity.deviceItems.get(i)).value;
                    for (int j = 0; j < ((DeviceInfo) this.activity.deviceItems.get(i)).params.size(); ++j) {
                        try {
                            if (((DeviceParam) ((DeviceInfo) this.activity.deviceItems.get(i)).params.get(j)).textField != null) {
                                s2 = String.valueOf(s2) + URLEncoder.encode(((DeviceParam) ((DeviceInfo) this.activity.deviceItems.get(i)).params.get(j)).textField.getText().toString()) + "*" + "/@/";
                            }
                            else if (((DeviceParam) ((DeviceInfo) this.activity.deviceItems.get(i)).params.get(j)).spinner != null) {
                                if (((DeviceParam) ((DeviceInfo) this.activity.deviceItems.get(i)).params.get(j)).tag.equals("alias")) {
                                    s2 = String.valueOf(s2) + URLEncoder.encode(((DeviceParam) ((DeviceInfo) this.activity.deviceItems.get(i)).params.get(j)).spinner.getSelectedItem().toString()) + "*" + "/@/";
                                }
                                else {
                                    s2 = String.valueOf(s2) + URLEncoder.encode(new StringBuilder(String.valueOf(((DeviceParam) ((DeviceInfo) this.activity.deviceItems.get(i)).params.get(j)).spinner.getSelectedItemPosition())).toString()) + "*" + "/@/";
                                }
                            }
                        }
                        catch (Exception ex2) {}
                    }
                    s = String.valueOf(s2) + "/./";
                }
                else {
                    String value = ((DeviceInfo) this.activity.deviceItems.get(i)).value;
                    // A device without parameters and with an empty value is skipped.
                    if (value.equals("")) {
                        continue;
                    }
                    // Pad the value to at least three '*'-separated fields
                    final String[] splitString = StringUtils.splitString(value, "*");
                    // When splitting on "*" yields fewer than three pieces, 3 - length stars are
                    // appended. For example, one piece turns "1" into "1**", and two pieces turn
                    // "1*2" into "1*2*".
                    if (splitString.length < 3) {
                        for (int k = 0; k < 3 - splitString.length; ++k) {
                            value = String.valueOf(value) + "*";
                        }
                    }
                    s = String.valueOf(String.valueOf(s) + ((DeviceInfo) this.activity.deviceItems.get(i)).id + "=") + value + "/./";
                }
            }
        }
        // The full request is the base URL with the whole payload after "S=".
        final String string2 = String.valueOf(string) + s;
        // The request runs off the UI thread; message 2 then closes the editor.
        new Thread(new Runnable() {
            public void run() {
                activity.appConfig.get(string2);
                activity.uiHandler.sendEmptyMessage(2);
            }
        }).start();
    }
}
