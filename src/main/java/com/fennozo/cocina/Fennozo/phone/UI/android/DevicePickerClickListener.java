/*
 * Opens a dialog listing device labels and hands the lists it was built with to
 * DeviceItemClickListener2, which applies the pick. The dialog is stored in activity.dialog so
 * that listener can close it.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

// Class to handle trigger selection
class DevicePickerClickListener implements View.OnClickListener {

	final ConditionSetActivity activity;
	private final String[] labels;
	private final String[] firstValues;
	private final String[] secondValues;
	private final ArrayList devices;

	DevicePickerClickListener(ConditionSetActivity tparent,
			String[] theLabels, ArrayList theDevices, String[] theFirstValues,
			String[] theSecondValues) {
		activity = tparent;
		labels = theLabels;
		devices = theDevices;
		firstValues = theFirstValues;
		secondValues = theSecondValues;
	}

	// Shows the listing of devices available for triggering
	@Override
	public void onClick(View v) {

		// Pop up our list of trigger devices
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		ListView modeList = new ListView(activity);
		// A hint of 0 turns off the list's cached background colour so it draws correctly over the
		// dialog.
		modeList.setCacheColorHint(0);
		
		ArrayAdapter<String> modes = new ArrayAdapter<String>(activity,
				android.R.layout.simple_list_item_1, labels);
		modeList.setAdapter(modes);
		modeList.setOnItemClickListener(new DeviceItemClickListener2(this,
				labels, devices, firstValues, secondValues));
		builder.setView(modeList);
		// Each click builds a new dialog and replaces the previous one held in activity.dialog.
		activity.dialog = builder.create();
		activity.dialog.setTitle(R.string.seldevice);
		activity.dialog.show();
	}
}
