/*
 * Handles a tap on a layout item. It plays click feedback, then sends the item's id under the
 * activity's layoutName: in "learnAv" mode it asks the page loader to learn learnId, otherwise it
 * sends commandId. If the chosen id is empty, the tap only plays feedback.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.view.View;

class ItemClickListener implements View.OnClickListener {

	final LayoutActivity activity;
	private final String learnId;
	private final String commandId;

	ItemClickListener(LayoutActivity activity, String learnId, String commandId) {
		super();
		this.activity = activity;
		this.learnId = learnId;
		this.commandId = commandId;
	}

	public void onClick(View view) {
		StringUtils.getInstance().playClickFeedback();

		if (activity.mode.equals("learnAv")) {
			if (!learnId.equals(""))
				activity.pageLoader.learnKey(activity.layoutName, learnId);
		} else {
			if (!commandId.equals(""))
				activity.pageLoader.sendCommand(activity.layoutName, commandId);
		}
	}

}
