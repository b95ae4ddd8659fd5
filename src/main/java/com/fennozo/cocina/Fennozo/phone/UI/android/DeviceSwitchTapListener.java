/*
 * On a click, posts message what=1 carrying the DeviceItem at a fixed row of the activity's items
 * list to its imageHandler.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;
import android.view.View;

class DeviceSwitchTapListener
        implements View.OnClickListener
{
final NetworkControlActivity activity;
private final int position;

/**
 * @param activity Activity
 * @param position 第几行
 */
DeviceSwitchTapListener(NetworkControlActivity activity, int position)
{
    this.activity = activity;
	this.position = position;
}
public void onClick(View view)
{
	Message msg = new Message();
    msg.what = 1;
    // The item is looked up at click time, so position must still index items then.
    msg.obj = activity.items.get(position);
    activity.imageHandler.sendMessage(msg);
  }
}
