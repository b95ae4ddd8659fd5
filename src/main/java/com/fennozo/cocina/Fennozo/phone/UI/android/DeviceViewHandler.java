/*
 * Runs on the UI thread for each DeviceItem message. It builds the item's row through the
 * activity's layoutHelper, sizes the icon and label from AppConfig, and adds an on/off image
 * reflecting item.checked. It then appends the item to activity.items. Listener indexes are taken
 * at this moment, so items must be appended in arrival order.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;

class DeviceViewHandler
        extends Handler {

    NetworkControlActivity activity;

    DeviceViewHandler(NetworkControlActivity paramNetworkControlActivity) {
        activity = paramNetworkControlActivity;
    }

    public void handleMessage(Message paramMessage) {

        // 获取原始 DeviceItem 对象
        DeviceItem item = (DeviceItem) paramMessage.obj;

        // activity.image 为 null 时仅打印日志
        if (activity.image == null) {
            Log.w("icon", "null");
        }

        // 创建 layoutHelper 所需的 ListItemData 对象
        ListItemData keyData = new ListItemData(activity.image, item.alias);

        // 调用布局助手生成视图组合
        item.layout = activity.layoutHelper.addItem(keyData);

        // 为 item.layout.view 设置点击监听器
        item.layout.view.setOnClickListener(activity.createActionListener(activity.items.size()));

        // Ten density-scaled pixels: a scale of 2.0 gives 20, used for the horizontal margins and
        // the vertical padding.
        int i2 = (int) (AppState.getInstance().scale * 10.0F);
        int i1 = (int) (AppState.getInstance().scale * 10.0F);
        RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
        localLayoutParams.setMargins(i2, 0, i2, 0);

        // 使用 item.layout.imageView 设置页布局参数
        item.layout.imageView.setLayoutParams(localLayoutParams);
        item.layout.imageView.getLayoutParams().width = AppConfig.iconSize;
        item.layout.imageView.getLayoutParams().height = AppConfig.iconSize;
        item.layout.textView.setTextSize(AppConfig.textSize);

        item.layout.imageView.setPadding(0, i1, 0, i1);

        ImageView localImageView = new ImageView(activity);
        // Only the exact string "true" shows the on image; any other value, including "false",
        // shows off.
        if (item.checked.equals("true")) {

            localImageView.setImageResource(R.drawable.item_on);

        } else {

            localImageView.setImageResource(R.drawable.item_off);

        }
        localImageView.setFocusable(false);
        // Uses item.index, set by LoadDevicesTask from its own counter, rather than the items
        // position used for the row listener.
        localImageView.setOnClickListener(activity.createItemListener(item.index));
        item.layout.layout.addView(localImageView);


        // 将 item 添加到 activity.items 列表
        activity.items.add(item);
    }
}
