/*
 * Runs on the UI thread after ConnectTimeoutTask gives up. It adds each non-null entry of itemList
 * to the grid adapter and loads images for entries with a non-empty subtitle. It lays out each
 * returned holder, then restarts the worker and hides the loading indicator.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

class GridLoadRunnable implements Runnable {
    final ConnectTimeoutTask owner;

    GridLoadRunnable(final ConnectTimeoutTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        for (int i = 0; i < this.owner.owner.activity.itemList.size(); ++i) {
            final GridItem gridItem = (GridItem) this.owner.owner.activity.itemList.get(i);
            if (gridItem != null) {
                final GridViewHolder holder = this.owner.owner.activity.gridAdapter.addItem(gridItem);
                if (gridItem.detail.equals("voicesearch")) {
                    IndexGridActivity.logoView = holder.image;
                }
                if (holder != null) {
                    if (!gridItem.subtitle.equals("") && holder.image != null) {
                        this.owner.owner.activity.loadImage(holder.image, gridItem.subtitle, "");
                    }
                    // The loop index i is used as the position, so a skipped null entry leaves its
                    // slot unused.
                    AppState.getInstance().layoutItem(holder, i);
                }
            }
        }
        this.owner.owner.activity.restartWorker();
        AppState.getInstance().hideLoading();
    }
}
