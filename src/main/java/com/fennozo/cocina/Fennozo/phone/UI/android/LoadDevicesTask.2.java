package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.graphics.BitmapFactory;
import android.os.Message;

import java.util.ArrayList;

class LoadDevicesTask implements Runnable {
    final ZWaveControlActivity activity;

    LoadDevicesTask(ZWaveControlActivity activity2) {
        this.activity = activity2;
    }

    public void run() {
        // zidList is loaded before the tiles are posted, so later AV checks can use it.
        this.activity.zidList = this.activity.fetchZidList().trim();
        // A new list replaces the old one; message 1 reads it on the handler's thread.
        this.activity.items = new ArrayList<>();
        // Detail keys such as addzwave and replugzwave are what click handling and dimming match
        // on. replugzwave must keep that exact spelling.
        this.activity.items.add(new GridItem(BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.add_zwave), (String) this.activity.getResources().getText(R.string.add), "addzwave", ""));
        this.activity.items.add(new GridItem(BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.remove_zwave), (String) this.activity.getResources().getText(R.string.remove), "removezwave", ""));
        this.activity.items.add(new GridItem(BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.rebuild_zwave), (String) this.activity.getResources().getText(R.string.rebuild), "rebuild", ""));
        this.activity.items.add(new GridItem(BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.reset_zwave), (String) this.activity.getResources().getText(R.string.reset), "resetzwave", ""));
        this.activity.items.add(new GridItem(BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.searchdongle), (String) this.activity.getResources().getText(R.string.search), "replugzwave", ""));
        // The config tile is added only while Globals.isScanning is set.
        if (Globals.isScanning) {
            this.activity.items.add(new GridItem(BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.zwaveconfiguration), (String) this.activity.getResources().getText(R.string.modestr), "zwaveconfig", ""));
        }
        Message msgs = new Message();
        msgs.what = 1;
        this.activity.handler.sendMessage(msgs);
    }
}
