/*
 * Applies a type and port chosen in two spinners to the activity's selected AV row. It updates the
 * row's label, sends the port to the device on a background thread, saves the remote data and
 * posts message 2 with the row's channel.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;
import android.os.Message;
import android.widget.Spinner;

class PortSelectListener implements DialogInterface.OnClickListener {
    final SettingDialogClickListener owner;
    private final Spinner nameSpinner;
    private final Spinner portSpinner;
    
    PortSelectListener(final SettingDialogClickListener owner, final Spinner nameSpinner, final Spinner portSpinner) {
        this.owner = owner;
        this.nameSpinner = nameSpinner;
        this.portSpinner = portSpinner;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        // Spinner positions are stored as decimal strings. SetPortRunnable and the save code later
        // parse or send them as indexes.
        this.owner.activity.selectedRow.type = new StringBuilder(String.valueOf(this.nameSpinner.getSelectedItemPosition())).toString();
        this.owner.activity.selectedRow.port = new StringBuilder(String.valueOf(this.portSpinner.getSelectedItemPosition())).toString();
        // For channel 0, type position 1 and port position 2, the label reads modestr + "1 ( " +
        // types[1] + " , Port " + portChoices[2] + " )".
        this.owner.activity.selectedRow.template.textView.setText(String.valueOf(this.owner.activity.getResources().getString(R.string.modestr)) + (this.owner.activity.selectedRow.channel + 1) + " ( " + this.owner.activity.types[this.nameSpinner.getSelectedItemPosition()] + " , Port " + this.owner.activity.portChoices[this.portSpinner.getSelectedItemPosition()] + " )");
        // The row fields are set above before the thread starts, so SetPortRunnable reads the new
        // type and port.
        new Thread(new SetPortRunnable(this)).start();
        this.owner.activity.updateRemoteData();
        final Message message = new Message();
        message.what = 2;
        // Message 2 carries the zero-based channel, not the list position.
        message.obj = this.owner.activity.selectedRow.channel;
        this.owner.activity.uiHandler.sendMessage(message);
    }
}
