/*
 * Handles the scene editor's UI messages by number. Message 1 fills the list of available devices,
 * 2 closes the editor and 3 warns that no devices exist, then closes. Message 4 adds a device row
 * and 5 moves an available device into the scene. Message 6 shows the missing name or device
 * error.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

class ScenesUiHandler extends Handler
{
    final ScenesSetActivity activity;
    
    ScenesUiHandler(final ScenesSetActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(final Message message) {
        if (message.what == 1) {
            // Only entries matched by filterDevices("device") are offered, and each run starts
            // with a new adapter.
            final ArrayList filterDevices = this.activity.filterDevices("device");
            this.activity.sceneListView.setCacheColorHint(0);
            this.activity.sceneListAdapter = new DeviceAdapter3(this.activity);
            this.activity.sceneListView.setAdapter(this.activity.sceneListAdapter);
            // With no devices, message 3 is queued rather than shown here, so it runs after this
            // message returns.
            if (filterDevices.size() == 0) {
                final Message message2 = new Message();
                message2.what = 3;
                this.activity.uiHandler.sendMessage(message2);
            }
            else {
                // Padding is 5 pixels times the screen scale. For example, scale 2 gives 10 pixels
                // on the sides and 20 on top and bottom.
                final int n = (int)(5.0f * AppState.getInstance().scale);
                for (int i = 0; i < filterDevices.size(); ++i) {
                    final ListItem deviceItemView = new ListItem(null, ((DeviceInfo) filterDevices.get(i)).alias);
                    ((DeviceInfo) filterDevices.get(i)).holder = this.activity.sceneListAdapter.addItem(deviceItemView);
                    ((DeviceInfo) filterDevices.get(i)).holder.label.setPadding(n, n * 2, n, n * 2);
                    // sceneItems is appended in adapter order so that list positions index it
                    // directly.
                    this.activity.sceneItems.add((DeviceInfo) filterDevices.get(i));
                }
                this.activity.sceneListView.setOnItemClickListener(new SceneItemClickListener(this));
                ((View)this.activity.sceneListView.getItemAtPosition(0)).setBackgroundColor(-16711936);
            }
        }
        if (message.what == 2) {
            this.activity.finish();
        }
        if (message.what == 3) {
            // Any open error dialog is cancelled first so that the two dialogs do not stack.
            if (this.activity.confirmDialog != null) {
                this.activity.confirmDialog.cancel();
            }
            final AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            builder.setMessage(R.string.nodevice);
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.confirm, new FinishDialogListener(this));
            builder.create().show();
        }
        if (message.what == 4) {
            this.activity.addDeviceRow((DeviceInfo)message.obj);
        }
        if (message.what == 5) {
            // The device is read from sceneItems before it is removed, and the adapter drops the
            // same index, so both lists stay aligned.
            final int intValue = (Integer)message.obj;
            this.activity.sceneListAdapter.removeItem(intValue);
            this.activity.deviceItems.add((DeviceInfo) this.activity.sceneItems.get(intValue));
            this.activity.sceneItems.remove(intValue);
        }
        if (message.what == 6) {
            final AlertDialog.Builder builder2 = new AlertDialog.Builder(this.activity);
            builder2.setMessage(R.string.setsceneserr);
            builder2.setCancelable(false);
            builder2.setPositiveButton(R.string.confirm, new DismissDialogListener(this));
            // The dialog is kept on the activity so that message 3 can cancel it later.
            this.activity.confirmDialog = builder2.create();
            this.activity.confirmDialog.show();
        }
    }
}
