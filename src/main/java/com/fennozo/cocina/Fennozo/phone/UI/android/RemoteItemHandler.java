/*
 * Handles each AvItem that ConfigLoadTask posts, adding a list row built from the activity image
 * and the item's host text and appending the item to rows. An item with a type then gets its
 * button bar through a what 2 message to uiHandler, while an untyped one gets a grey hint text
 * instead.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;
import android.widget.TextView;

//添加远程单元格数据
class RemoteItemHandler extends Handler {
    final RemoteSetActivity activity;

    RemoteItemHandler(RemoteSetActivity activity) {super();this.activity = activity;}

    @Override
    public void handleMessage(Message msg) {
        AvItem item = (AvItem)msg.obj;

        ListItemData key = new ListItemData(activity.image, item.host);
        item.template = activity.layoutManager.addItem(key);
        // The listener is bound to rows.size() before the item is appended, so it receives this
        // item's own position; ConfigLoadTask posts items in channel order, so position and
        // channel agree, which the what 2 message relies on.
        item.template.view.setOnClickListener(activity.rowClickListener(activity.rows.size()));
        // Both spacings are 10 scaled by the display scale, for example 20 pixels at scale 2.0.
        int padding = (int)(10.0F * AppState.getInstance().scale);
        int topp = (int)(10.0F * AppState.getInstance().scale);
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(-2, -2);
        imgParams.setMargins(padding, 0, padding, 0);
        item.template.imageView.setLayoutParams(imgParams);
        item.template.imageView.getLayoutParams().width = AppConfig.iconSize;
        item.template.imageView.getLayoutParams().height = AppConfig.iconSize;
        item.template.textView.setTextSize(AppConfig.textSize);
        item.template.imageView.setPadding(0, topp, 0, topp);
        activity.rows.add(item);
        if (!item.type.equals("")) {
            Message msg1 = new Message();
            msg1.what = 2;
            msg1.obj = Integer.valueOf(item.channel);
            activity.uiHandler.sendMessage(msg1);
        } else {
            TextView view = new TextView(activity);
            view.setText(R.string.clickset);
            view.setTextColor(Color.rgb(100, 100, 100));
            item.template.layout.addView(view);
        }
    }
}
