/*
 * Main-thread dispatcher for the record settings screen, keyed on msg.what. -1 and 0 toggle the
 * loading indicator and save button, and 0 also fills the inputs from the server values. 1 builds
 * the path picker dialog with an editable field over a list of fileNames. 2 refreshes that dialog
 * after a list tap from PathItemClickListener. 3 and 4 show confirmation dialogs. Message 2 uses
 * the spareInput and fileList created by message 1, so message 1 must have run first.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

class RecordSettingHandler extends Handler {
	final RecordSettingActivity activity;

	RecordSettingHandler(RecordSettingActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		if (msg.what == -1) {
			AppState.getInstance().showLoading();
			activity.saveButton.setVisibility(View.GONE);
		}
		if (msg.what == 0) {
			AppState.getInstance().hideLoading();
			activity.saveButton.setVisibility(View.VISIBLE);
			activity.recordTimeInput.setText(String.valueOf(activity.serverRecordTime));
			activity.storageInput.setText(String.valueOf(activity.serverStorage));
			activity.pathView.setText(String.valueOf(activity.serverPath));
		}
		if (msg.what == 1) {
			String str = activity.serverPath;
			// A blank serverPath opens no picker at all.
			if (str.trim().equals("")) {
				return;
			}

			AlertDialog.Builder localBuilder = new AlertDialog.Builder(activity);
			localBuilder.setTitle(R.string.selpath);
			LinearLayout layout = new LinearLayout(activity);
			layout.setOrientation(LinearLayout.VERTICAL);
			// New views are created for each dialog and stored on the activity, so message 2,
			// PathConfirmListener and PathItemClickListener reach the current ones through it.
			activity.fileList = new ListView(activity);
			activity.spareInput = new EditText(activity);
			activity.spareInput.setText(str);
			activity.spareInput.setImeOptions(268435456);
			activity.spareInput.addTextChangedListener(new PathTextWatcher(this));
			layout.addView(activity.spareInput);
			// Must run before the copy below, since the adapter gets a snapshot array of
			// fileNames.
			activity.loadFileList();
			// The array is a fixed copy, so later changes to fileNames show only when an adapter
			// is rebuilt, as message 2 does.
			String[] array = new String[activity.fileNames.size()];
			for (int i = 0; i < activity.fileNames.size(); i++) {
				array[i] = (String) activity.fileNames.get(i);
			}
			activity.fileList.setCacheColorHint(0);
			ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(activity,
					android.R.layout.simple_list_item_1, array);
			activity.fileList.setAdapter(arrayAdapter);
			activity.fileList.setOnItemClickListener(new PathItemClickListener(this));
			layout.addView(activity.fileList);
			localBuilder.setView(layout);
			// The confirm button commits whatever text is in spareInput, through
			// PathConfirmListener.
			localBuilder.setPositiveButton(R.string.confirm, new PathConfirmListener(this));
			// activity.dialog holds whichever dialog was shown last; messages 1, 3 and 4 each
			// replace it.
			activity.dialog = localBuilder.create();
			activity.dialog.show();
		}
		// Reloads the list for the serverPath just chosen and rebinds a new adapter to the
		// existing fileList.
		if (msg.what == 2) {
			activity.spareInput.setText(activity.serverPath);
			activity.loadFileList();
			String[] array = new String[activity.fileNames.size()];
			for (int i = 0; i < activity.fileNames.size(); i++) {
				array[i] = (String) activity.fileNames.get(i);
			}
			activity.fileList.setCacheColorHint(0);
			ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(activity,
					android.R.layout.simple_list_item_1, array);
			activity.fileList.setAdapter(arrayAdapter);
		}
		if (msg.what == 3) {
			AlertDialog.Builder localBuilder = new AlertDialog.Builder(activity);
			localBuilder.setTitle(R.string.message);
			// The positive button finishes the activity through FinishClickListener; the negative
			// button goes to DialogDismissListener.
			DialogInterface.OnClickListener localOnClickListener1 = new FinishClickListener(this);
			DialogInterface.OnClickListener localOnClickListener2 = new DialogDismissListener(this);
			localBuilder.setMessage(R.string.wanttosave);
			localBuilder.setPositiveButton(R.string.confirm, localOnClickListener1);
			localBuilder.setNegativeButton(R.string.savestr, localOnClickListener2);
			activity.dialog = localBuilder.create();
			activity.dialog.show();
		}
		if (msg.what == 4) {
			AlertDialog.Builder localBuilder = new AlertDialog.Builder(activity);
			localBuilder.setTitle(R.string.message);
			DialogInterface.OnClickListener localOnClickListener1 = new ApplyPathListener(this);
			DialogInterface.OnClickListener localOnClickListener2 = new DialogConfirmListener(this);
			// editedPath is inserted into the changerecordpathmsg string resource as its format
			// argument.
			String message = activity.getResources().getString(R.string.changerecordpathmsg, activity.editedPath);
			localBuilder.setMessage(message);
			// The button labelled cancel is wired to ApplyPathListener and the button labelled
			// savestr to DialogConfirmListener.
			localBuilder.setPositiveButton(R.string.cancel, localOnClickListener1);
			localBuilder.setNegativeButton(R.string.savestr, localOnClickListener2);
			activity.dialog = localBuilder.create();
			activity.dialog.show();
		}
	}
}
