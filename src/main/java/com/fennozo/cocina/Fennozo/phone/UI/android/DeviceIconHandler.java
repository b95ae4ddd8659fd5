/*
 * Adds one device row to DeviceListActivity for each message whose obj is a DeviceInfo.
 * layoutHelper builds the row from the shared iconBitmap and the device alias. The row is sized
 * from AppConfig, and its view is stored back on the DeviceInfo. The device is added to
 * activity.items only after its row is set up, so rows follow message order.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

class DeviceIconHandler extends Handler
{
  final DeviceListActivity activity;

  DeviceIconHandler(DeviceListActivity paramDeviceListActivity)
  {
    this.activity = paramDeviceListActivity;
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    // Spacing is 10 density-scaled pixels, for example 15 at scale 1.5.
    int i = (int)(10.0F * AppState.getInstance().scale);
    DeviceInfo localDeviceInfo = (DeviceInfo)paramMessage.obj;
    // A missing bitmap is only logged; the row is still built with it.
    if (this.activity.iconBitmap == null)
      Log.w("icon", "null");
    if (localDeviceInfo != null)
    {
      ListItemData localItemIconKey = new ListItemData(this.activity.iconBitmap, localDeviceInfo.alias);
      localDeviceInfo.itemView = this.activity.layoutHelper.addItem(localItemIconKey);
      // items.size() is read before this device is appended, so it equals the index the device
      // gets in items. This holds only while items grows through this handler alone.
      localDeviceInfo.itemView.view.setOnClickListener(this.activity.createSelectListener(this.activity.items.size()));
      RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(-2, -2);
      localLayoutParams1.setMargins(i, 0, i, 0);
      localDeviceInfo.itemView.imageView.setLayoutParams(localLayoutParams1);
      localDeviceInfo.itemView.imageView.getLayoutParams().width = AppConfig.iconSize;
      localDeviceInfo.itemView.imageView.getLayoutParams().height = AppConfig.iconSize;
      localDeviceInfo.itemView.textView.setTextSize(AppConfig.textSize);
      localDeviceInfo.itemView.imageView.setPadding(0, i, 0, i);
      // Hardware AC devices get edit and search buttons
      if ((this.activity.function.equals("ac")) && (!localDeviceInfo.kind.equals("software")))
      {
        LinearLayout localLinearLayout = new LinearLayout(this.activity);
        localLinearLayout.setDescendantFocusability(393216);
        LinearLayout.LayoutParams localLayoutParams2 = new LinearLayout.LayoutParams(-2, -2);
        localLayoutParams2.setMargins(i, 0, i, 0);
        ImageView localImageView1 = new ImageView(this.activity);
        localImageView1.setBackgroundResource(R.drawable.btn_edit);
        localImageView1.setLayoutParams(localLayoutParams2);
        localImageView1.setFocusable(false);
        localImageView1.setOnClickListener(this.activity.createActionListener(localDeviceInfo.id, "edit"));
        localLinearLayout.addView(localImageView1);
        ImageView localImageView2 = new ImageView(this.activity);
        localImageView2.setBackgroundResource(R.drawable.searchbn);
        localImageView2.setLayoutParams(localLayoutParams2);
        localImageView2.setFocusable(false);
        localImageView2.setOnClickListener(this.activity.createActionListener(localDeviceInfo.id, "search"));
        localLinearLayout.addView(localImageView2);
        localDeviceInfo.itemView.layout.addView(localLinearLayout);
      }
      this.activity.items.add(localDeviceInfo);
    }
  }
}
