/*
 * On a tap in the device list, clears the other rows' highlight and marks the tapped row green,
 * stores the device's actionName and optional channel count on the activity, and rebuilds the
 * condition view for it.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

class DeviceItemClickListener implements AdapterView.OnItemClickListener {

	final DeviceListHandler handler;

	DeviceItemClickListener(DeviceListHandler handler) {
		this.handler = handler;
	}

	public void onItemClick(AdapterView<?> arg0, View view, int positon, long arg3) {

		// Only rows currently present as children are reset.
		for (int a = 0; a < arg0.getChildCount(); a++) {
			arg0.getChildAt(a).setBackgroundColor(0x00000000);
		}

		view.setBackgroundColor(Color.GREEN);

		// The position indexes conditionItems in the order DeviceListHandler added them.
		if (handler.activity.conditionItems.get(positon) != null) {
			ActionItem item = handler.activity.conditionItems.get(positon);
			handler.activity.pendingKey = item.actionName;
			// The count is sent only for multi-channel devices with a label, e.g. count 2 gives
			// "2"; otherwise pendingValue is empty.
			handler.activity.pendingValue = (item.channel.indexOf("command_class_multi_channel") != -1 && !item.label
					.equals("")) ? (item.count + "") : "";
			handler.activity.buildConditionView(handler.activity.conditionItems.get(positon));
		}
	}
}
