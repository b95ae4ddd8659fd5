/*
 * Shows the status screen's dialogs, chosen by message code. Code 0 shows a non-cancelable "no
 * device" notice whose confirm button finishes the activity. Code 8 opens a rename dialog for the
 * device at the index in obj. Code 9, posted by RenameDialogListener when the name is blank, shows
 * the "no alias name" notice.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

class StatusHandler extends Handler {
	final StatusActivity activity;

	StatusHandler(StatusActivity owner) {
		super();
		activity = owner;
	}

	@Override
	public void handleMessage(Message msg) {

		if (msg.what == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage(R.string.nodevice);
			builder.setCancelable(false);
			builder.setPositiveButton(R.string.confirm, new NoDeviceDialogListener2(this));
			AlertDialog alert = builder.create();
			alert.show();
		}

		if (msg.what == 8) {
			// obj is a position in activity.devices, matching the index DeviceViewHandler2 gave
			// the item.
			int itemIndex = (Integer) msg.obj;

			final CameraItem item = (CameraItem) activity.devices.get(itemIndex);

			final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);

			// The dialog is created right away and then set up through its own setView, setTitle
			// and setButton methods; it is kept on the activity, so opening another rename dialog
			// replaces the stored reference.
			activity.dialog = builder.create();

			int paddingSize = (int) (5 * AppState.getInstance().scale);
			int innerPadding = (int) (10 * AppState.getInstance().scale);

			android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			lp.setMargins(paddingSize, paddingSize, paddingSize, paddingSize);

			android.widget.LinearLayout.LayoutParams lpInput = new android.widget.LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lpInput.setMargins(paddingSize, paddingSize, paddingSize, paddingSize);

			TextView nameLabel;
			EditText nameEdit;

			TextView kindLabel;
			EditText kindEdit;

			LinearLayout inner = new LinearLayout(activity);

			inner.removeAllViews();
			inner.setLayoutParams(lp);

			inner.setOrientation(LinearLayout.VERTICAL);
			inner.setPadding(0, 0, 0, 0);

			nameLabel = new TextView(activity);
			nameLabel.setPadding(innerPadding, innerPadding, innerPadding, innerPadding);
			nameLabel.setText(R.string.devicename);
			inner.addView(nameLabel);

			nameEdit = new EditText(activity);
			nameEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
			// Both fields start with the device's current alias and group kind, so confirming
			// without edits saves the same values.
			nameEdit.setText(item.alias);
			nameEdit.setPadding(innerPadding, innerPadding, innerPadding, innerPadding);
			nameEdit.setLayoutParams(lpInput);
			inner.addView(nameEdit);

			kindLabel = new TextView(activity);
			kindLabel.setPadding(innerPadding, innerPadding, innerPadding, innerPadding);
			kindLabel.setText(R.string.setgkind);
			inner.addView(kindLabel);

			kindEdit = new EditText(activity);
			kindEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
			kindEdit.setPadding(innerPadding, innerPadding, innerPadding, innerPadding);
			kindEdit.setLayoutParams(lpInput);
			kindEdit.setText(item.groupKind);
			inner.addView(kindEdit);

			activity.dialog.setView(inner);

			// The confirm button reads both fields when clicked; the neutral cancel button only
			// closes the dialog.
			RenameDialogListener listener = new RenameDialogListener(this, kindEdit, nameEdit, item,
					itemIndex);
			CancelDialogListener cancelListener = new CancelDialogListener(this);

			activity.dialog.setTitle(R.string.setting);
			activity.dialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getResources().getString(R.string.confirm), listener);
			activity.dialog.setButton(DialogInterface.BUTTON_NEUTRAL, activity.getResources().getString(R.string.cancel), cancelListener);

			activity.dialog.show();
		}

		if (msg.what == 9) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage(R.string.noaliasname);
			builder.setCancelable(false);
			builder.setPositiveButton(R.string.confirm, new NoAliasDialogListener(this));
			AlertDialog alert = builder.create();
			alert.show();
		}
	}
}
