package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Handles the messages from the Settings window
 */
class SettingsHandler extends Handler {
    final GeneralSettingActivity activity;

    SettingsHandler(GeneralSettingActivity generalSettingActivity) {
        this.activity = generalSettingActivity;
    }

    /**
     * Codes: -1 busy, 0 idle, 1 loaded values, 2 name label, 3 time range label, 4 port
     * confirmation. Each code is checked on its own; other codes do nothing.
     */
    @Override
    public void handleMessage(Message message) {
        // Show the loading indicator and hide the save button
        if (message.what == -1) {
            AppState.getInstance().showLoading();
            if (this.activity.saveImage != null) {
                // 8 is View.GONE, so the hidden button takes no layout space.
                this.activity.saveImage.setVisibility(8);
            }
        }
        // Hide the loading indicator and show the save button
        if (message.what == 0) {
            AppState.getInstance().hideLoading();
            if (this.activity.saveImage != null) {
                // 0 is View.VISIBLE.
                this.activity.saveImage.setVisibility(0);
            }
        }
        // Fill in the loaded arm delay and time zone
        if (message.what == 1) {
            if (this.activity.armDelayEdit != null) {
                this.activity.armDelayEdit.setText(new StringBuilder(String.valueOf(this.activity.armDelaySeconds)).toString());
            }
            if (this.activity.timeZoneSpinner != null) {
                ArrayAdapter<String> dropdownAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, this.activity.timeZoneList);
                dropdownAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                this.activity.timeZoneSpinner.setAdapter(dropdownAdapter);
                // Select the current time zone, or the first entry if it isn't listed
                int selection = 0;
                for (int z = 0; z < this.activity.timeZoneList.length; z++) {
                    // Whitespace around either value is ignored and the first match wins; timeZone
                    // must be non-null here.
                    if (this.activity.timeZoneList[z].trim().equals(this.activity.timeZone.trim())) {
                        selection = z;
                        break;
                    }
                }
                this.activity.timeZoneSpinner.setSelection(selection);
            }
        }
        // Update the UI with the current voice name text
        if (message.what == 2) {
            // Shows voiceNameText as it is when the message is handled, so set the field before
            // sending code 2.
            TextView voiceNameText = (TextView) this.activity.findViewById(this.activity.voiceNameId);
            if (voiceNameText != null) {
                voiceNameText.setText(this.activity.voiceNameText);
            }
        }
        // Update the UI with the current time range for voice
        if (message.what == 3) {
            TextView edit = (TextView) this.activity.findViewById(this.activity.timeRangeId);
            if (edit != null) {
                edit.setText(this.activity.timeRangeText);
            }
        }
        // Display the "are you sure you want to change the port?" dialog
        if (message.what == 4) {
            // The new port is read from servicePortEdit here, so it must be non-null for code 4.
            PortConfirmListener confirmListener = new PortConfirmListener(this);
            PortCancelListener cancelListener = new PortCancelListener(this);
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
            // Not cancelable, so the dialog closes only through Confirm or Cancel, and each of
            // those ends the loading state.
            alertBuilder.setCancelable(false);
            alertBuilder.setPositiveButton(R.string.confirm, confirmListener);
            alertBuilder.setNegativeButton(R.string.cancel, cancelListener);
            alertBuilder.setMessage(activity.getResources().getString(R.string.changeportstr, this.activity.servicePortEdit.getText().toString().trim()));
            AlertDialog dialog = alertBuilder.create();
            dialog.setTitle(R.string.message);
            dialog.show();
        }
    }
}
