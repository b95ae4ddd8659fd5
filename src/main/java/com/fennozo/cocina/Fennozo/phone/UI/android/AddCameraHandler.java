/*
 * Runs on the handler's thread and turns integer codes from IPCamAddActivity's background loaders
 * into changes on that activity's screen. Codes -1 and 0 bracket a busy period: they pair
 * showLoading and hideLoading with a visibility change on the save and search buttons. Code 1
 * shows an input-error toast. Codes 2 and 6 open and cancel the shared searching dialog, and code
 * 3 replaces that dialog with a list of found cameras. Codes 4 and 5 install the brand and type
 * spinner adapters built off this thread. Each branch tests one distinct value, so at most one
 * runs per message.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SpinnerAdapter;

import java.util.ArrayList;

class AddCameraHandler extends Handler {
    final IPCamAddActivity activity;

    AddCameraHandler(IPCamAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == -1) {
            AppState.getInstance().showLoading();
            this.activity.saveButton.setVisibility(8);
            this.activity.searchButton.setVisibility(8);
        }
        if (message.what == 0) {
            AppState.getInstance().hideLoading();
            this.activity.saveButton.setVisibility(0);
            this.activity.searchButton.setVisibility(0);
        }
        if (message.what == 1) {
            AppState.getInstance().showToast("Keyin Data Wrong , Please check again!");
        }
        if (message.what == 2) {
            AlertDialog.Builder finderDialogBuilder = new AlertDialog.Builder(this.activity);
            finderDialogBuilder.setMessage(R.string.finding);
            this.activity.dialog = finderDialogBuilder.create();
            this.activity.dialog.show();
        }
        if (message.what == 3) {
            // Closes the dialog stored by code 2, so code 2 must have run first; a null payload
            // ends here and shows no list.
            this.activity.dialog.cancel();
            if (message.obj == null) {
                return;
            }
            ArrayList<CameraEntry> returnCameras = (ArrayList) message.obj;
            String[] src = new String[returnCameras.size()];
            int i = 0;
            while (i < returnCameras.size()) {
                CameraEntry cam = (CameraEntry) returnCameras.get(i);
                // A camera named Door at host cam1 and port 81 is listed as Door(cam1:81).
                src[i] = cam.name + "(" + cam.host + ":" + cam.port + ")";
                i++;
            }
            AlertDialog.Builder builderFound = new AlertDialog.Builder(this.activity);
            ListView modeList = new ListView(this.activity);
            modeList.setAdapter(new ArrayAdapter(this.activity, 17367043, src));
            builderFound.setView(modeList);
            builderFound.setTitle(R.string.setting);
            AlertDialog dlFound = builderFound.create();
            dlFound.show();
            // Rows keep the order of returnCameras, so the listener can map a clicked position
            // back to its CameraEntry; it also gets the dialog so it can close it.
            modeList.setOnItemClickListener(this.activity.createItemClickListener(dlFound, returnCameras));
        }
        if (message.what == 4) {
            this.activity.brandSpinner.setAdapter((SpinnerAdapter) message.obj);
            // Attaching the brand listener here means type loading can only start after code 4 has
            // installed the brand list.
            this.activity.brandSpinner.setOnItemSelectedListener(new BrandSelectListener(this));
        }
        if (message.what == 5) {
            this.activity.typeSpinner.setAdapter((SpinnerAdapter) message.obj);
        }
        if (message.what == 6) {
            this.activity.dialog.cancel();
        }
    }
}
