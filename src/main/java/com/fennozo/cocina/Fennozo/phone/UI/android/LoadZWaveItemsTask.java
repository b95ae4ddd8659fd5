package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.graphics.BitmapFactory;
import android.os.Message;

import java.util.ArrayList;

class LoadZWaveItemsTask implements Runnable {
    final ZWaveControlActivity activity;

    LoadZWaveItemsTask(ZWaveControlActivity activity2) {
        this.activity = activity2;
    }

    public void run() {
        // tag (the avData table) is loaded before the tiles are posted, so later AV checks can use it.
        this.activity.tag = this.activity.fetchDatabase().trim();
        // A new list replaces the old one; message 1 reads it on the handler's thread.
        this.activity.devices = new ArrayList<>();
        // Detail keys such as addzwave and replugzwave are what click handling and dimming match
        // on. replugzwave must keep that exact spelling.
        this.activity.devices.add(new GridItem(BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.add_zwave), (String) this.activity.getResources().getText(R.string.add), "addzwave", ""));
        this.activity.devices.add(new GridItem(BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.remove_zwave), (String) this.activity.getResources().getText(R.string.remove), "removezwave", ""));
        this.activity.devices.add(new GridItem(BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.rebuild_zwave), (String) this.activity.getResources().getText(R.string.rebuild), "rebuild", ""));
        this.activity.devices.add(new GridItem(BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.reset_zwave), (String) this.activity.getResources().getText(R.string.reset), "resetzwave", ""));
        this.activity.devices.add(new GridItem(BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.searchdongle), (String) this.activity.getResources().getText(R.string.search), "replugzwave", ""));
        // The config tile is added only while AppConfig.isScanning is set.
        if (AppConfig.isScanning) {
            this.activity.devices.add(new GridItem(BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.zwaveconfiguration), (String) this.activity.getResources().getText(R.string.modestr), "zwaveconfig", ""));
        }
        Message msgs = new Message();
        msgs.what = 1;
        this.activity.handler.sendMessage(msgs);
    }
}
