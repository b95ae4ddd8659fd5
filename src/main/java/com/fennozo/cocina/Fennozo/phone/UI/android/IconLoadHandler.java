/*
 * Handler that turns an IconItem carried in a message into a list row. It adds a ListItem made
 * from the activity's shared icon bitmap and the item's path, then sizes and pads the row image
 * and records the item in the activity's positions list.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.RelativeLayout;

class IconLoadHandler extends Handler {
    final GPSSelActivity activity;

    IconLoadHandler(GPSSelActivity gpsSelActivity) {
        this.activity = gpsSelActivity;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.obj != null) {
            // Margins and sizes scale with AppState's scale; at a scale of 2, margin1 is 20 and
            // the image side is (int)(180 + 0.5) = 180.
            int margin1 = (int) (AppState.getInstance().scale * 10);
            IconItem imageInfo = (IconItem) message.obj;
            // A null icon is only logged; the row is still added below.
            if (this.activity.iconBitmap == null) {
                Log.w("icon", "null");
            }
            if (imageInfo != null) {
                ItemViewHolder holder = this.activity.listAdapter.addItem(new ListItem(this.activity.iconBitmap, imageInfo.path));
                imageInfo.view = holder;
                if (imageInfo.view != null) {
                    // -2 is WRAP_CONTENT; the width and height are then replaced with the scaled
                    // size of 90.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
                    layoutParams.setMargins(margin1, 0, margin1, 0);
                    imageInfo.view.image.setLayoutParams(layoutParams);
                    imageInfo.view.image.getLayoutParams().height = (int) ((AppState.getInstance().scale * 90) + 0.5f);
                    imageInfo.view.image.getLayoutParams().width = (int) ((AppState.getInstance().scale * 90) + 0.5f);
                    imageInfo.view.image.setPadding(0, margin1, 0, margin1);
                    // An item is recorded only once a holder exists, so positions follows the
                    // order in which rows were added.
                    this.activity.positions.add(imageInfo);
                }
            }
        }
    }
}
