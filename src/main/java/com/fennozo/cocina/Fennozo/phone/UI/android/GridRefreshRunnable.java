/*
 * Rebuilds itemList on the UI thread with a fixed system-settings entry. It adds a switch entry
 * when itemCache holds saved servers, then clears the adapter so the grid redraws.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.graphics.BitmapFactory;

class GridRefreshRunnable implements Runnable {
    final ScanStarter owner;

    GridRefreshRunnable(final ScanStarter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.activity.itemList.clear();
        this.owner.activity.itemList.add(new GridItem(BitmapFactory.decodeResource(this.owner.activity.getResources(), R.drawable.b8), (String)this.owner.activity.getResources().getText(R.string.system), "setting", ""));
        if (AppConfig.itemCache.size() > 0) {
            String label;
            // The switch entry's label depends on the count: exactly one saved server gets the
            // first label, and two or more get the second.
            if (AppConfig.itemCache.size() == 1) {
                label = "\u91cd\u9023";
            }
            else {
                label = "\u5207\u63db";
            }
            this.owner.activity.itemList.add(new GridItem(BitmapFactory.decodeResource(this.owner.activity.getResources(), R.drawable.change), label, "changecocina", ""));
        }
        this.owner.activity.gridAdapter.clear();
        this.owner.activity.gridAdapter.notifyDataSetChanged();
    }
}
