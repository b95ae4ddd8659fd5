/*
 * Drives the condition-setup screen by msg.what: 0 hides loading and shows the save button, 1
 * fills the list with the devices from filterServices and preselects the first, 2 finishes the
 * activity, and 3 shows a no-device dialog. Each device is added to the adapter and appended to
 * conditionItems in the same order, which DeviceItemClickListener uses to look items up by
 * position.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

class DeviceListHandler extends Handler {

	final ConditionSetActivity activity;

	DeviceListHandler(ConditionSetActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			AppState.getInstance().hideLoading();
			activity.saveButton.setVisibility(View.VISIBLE);
		}

		if (msg.what == 1) {
			ArrayList<ActionItem> actionItems = activity.filterServices("device");

			// With no devices it hands off to uiHandler with what 3 and builds nothing.
			if (actionItems.size() == 0) {
				Message msg2 = new Message();
				msg2.what = 3;
				activity.uiHandler.sendMessage(msg2);
				return;
			}

			activity.listView.setCacheColorHint(0);

			activity.listAdapter = new DeviceAdapter3(activity);
			activity.listView.setAdapter(activity.listAdapter);

			String ids = "", names = "";
			ListItem mView;

			// Labels get padding scaled by the screen factor, doubled vertically, e.g. scale 2
			// gives 10 on the sides and 20 above and below.
			int paddingSize = (int) (5 * AppState.getInstance().scale);
			for (int a = 0; a < actionItems.size(); a++) {
				names += actionItems.get(a).actionValue + ",";
				ids += actionItems.get(a).actionName + ",";

				mView = new ListItem(null, actionItems.get(a).actionValue);
				// addItem returns the row's view holder, which is kept on the item as iconInfo.
				actionItems.get(a).iconInfo = activity.listAdapter.addItem(mView);
				actionItems.get(a).iconInfo.label.setPadding(paddingSize, paddingSize * 2, paddingSize, paddingSize * 2);

				activity.conditionItems.add(actionItems.get(a));
			} // a

			activity.listView.setOnItemClickListener(new DeviceItemClickListener(this));

			names = names.substring(0,
					((names.length() > 0) ? (names.length() - 1) : names.length()));
			ids = ids.substring(0, ((ids.length() > 0) ? (ids.length() - 1) : ids.length()));
			StringUtils.splitString(ids, ",");
			StringUtils.splitString(names, ",");

			((View) activity.listView.getItemAtPosition(0)).setBackgroundColor(Color.GREEN);

			// The first device is preselected as if tapped, so a condition view shows at once;
			// here the count is used for any multi-channel device.
			if (activity.conditionItems.get(0) != null) {
				activity.pendingKey = activity.conditionItems.get(0).actionName;
				activity.pendingValue = (activity.conditionItems.get(0).channel.indexOf("command_class_multi_channel") != -1) ? (activity.conditionItems
						.get(0).count + "") : "";
				activity.buildConditionView(activity.conditionItems.get(0));
			}
		}

		if (msg.what == 2) {
			activity.finish();
		}

		if (msg.what == 3) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage(R.string.nodevice);
			builder.setCancelable(false);
			builder.setPositiveButton(R.string.confirm, new FinishOnCancelListener(this));
			AlertDialog alert = builder.create();
			alert.show();
		}

	}
}
