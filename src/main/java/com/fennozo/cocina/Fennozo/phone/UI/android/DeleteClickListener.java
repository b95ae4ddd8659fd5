/*
 * Moves a device out of the scene's chosen-device panel and back into the list of devices still
 * available to add.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.view.View;
import android.widget.RelativeLayout;

class DeleteClickListener implements View.OnClickListener {
    final ScenesSetActivity activity;
    private final DeviceInfo item;
    private final RelativeLayout layout;
    private final View view;

    DeleteClickListener(ScenesSetActivity activity, DeviceInfo item, RelativeLayout layout, View view) {
        this.activity = activity;
        this.item = item;
        this.layout = layout;
        this.view = view;
    }

    /**
     * Order matters here. The item leaves deviceItems and gets a fresh row in sceneListAdapter.
     * Its holder is replaced by that new row, and it joins sceneItems. Only then are its two panel
     * views removed.
     */
    public void onClick(View v) {
        this.activity.deviceItems.remove(this.item);
        int margin = (int) (5.0f * AppState.getInstance().scale);
        ListItem itemViewItem = new ListItem(null, this.item.alias);
        this.item.holder = this.activity.sceneListAdapter.addItem(itemViewItem);
        // Padding is 5 scaled pixels at the sides and 10 at top and bottom. At a scale of 2.0 that
        // gives 10 and 20.
        this.item.holder.label.setPadding(margin, 2 * margin, margin, 2 * margin);
        this.activity.sceneItems.add(this.item);
        this.activity.deviceListPanel.removeView(this.layout);
        this.activity.deviceListPanel.removeView(this.view);
    }
}
