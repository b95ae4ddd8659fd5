/*
 * Handles the condition screen's UI requests by msg.what: 0 shows a non-cancelable dialog whose
 * confirm button finishes the activity, 1 reloads labels through loadConditionLabels, and 2
 * redraws the enable icon of the ConditionItem passed in msg.obj.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.LinearLayout;

class ConditionMessageHandler extends Handler {

	final ConditionActivity activity;

	ConditionMessageHandler(ConditionActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage(R.string.noconfig);
			builder.setCancelable(false);
			builder.setPositiveButton(R.string.confirm, new NoConfigDialogClickListener(this));
			AlertDialog alert = builder.create();
			alert.show();
		}

		if (msg.what == 1) {
			activity.loadConditionLabels();
		}

		if (msg.what == 2) {
			ConditionItem condition = (ConditionItem) msg.obj;

			// Relies on the row built by ConditionListHandler: the layout's child 0 is read as the
			// icon bar and that bar's child 1 as the status icon.
			LinearLayout bgLayout = (LinearLayout) condition.itemView.layout.getChildAt(0);
			ImageView img = (ImageView) bgLayout.getChildAt(1);

			if (condition.enable.equals("1")) {
				img.setImageResource(R.drawable.enable);
			} else {
				img.setImageResource(R.drawable.disable);
			}
		}
	}
}
