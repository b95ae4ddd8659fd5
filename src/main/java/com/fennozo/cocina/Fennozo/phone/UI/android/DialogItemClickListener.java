/*
 * Handles a pick in a list dialog: the picked entry sets the activity's current index and the
 * section to show, and then the dialog is cancelled.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class DialogItemClickListener implements AdapterView.OnItemClickListener {

	final RemoteActivity activity;

	private final AlertDialog dialog;

	DialogItemClickListener(RemoteActivity activity, AlertDialog cur_dialog) {
		this.activity = activity;
		this.dialog = cur_dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view,
			int i, long l) {
		// Each entry reads as "index,section", so "3,2" sets currentIndex to 3 and shows
		// sectionNames[2]; a non-numeric field makes parseInt throw NumberFormatException.
		int temp = Integer.parseInt(StringUtils.splitString(
				(String) activity.items.get(i), ",")[1]);
		activity.currentIndex = Integer.parseInt(StringUtils.splitString(
				(String) activity.items.get(i), ",")[0]);
		activity.showSection(activity.sectionNames[temp]);
		dialog.cancel();
	}
}
