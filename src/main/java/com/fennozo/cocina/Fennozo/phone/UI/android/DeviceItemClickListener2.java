/*
 * Applies a pick from the device dialog: it shows the chosen label, rebuilds the activity's action
 * options for that device, records its channel and two identifiers, then closes the dialog.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;

// Class to handle trigger selection 
class DeviceItemClickListener2 implements AdapterView.OnItemClickListener {

	final DevicePickerClickListener parent;
	private final String[] labels;
	private final String[] firstValues;
	private final String[] secondValues;
	/**
	 * Rows index labels, devices, firstValues and secondValues in parallel, so all four must have
	 * one entry per row.
	 */
	private final ArrayList devices;

	DeviceItemClickListener2(DevicePickerClickListener tparent,
			String[] theLabels, ArrayList theDevices, String[] theFirstValues,
			String[] theSecondValues) {
		parent = tparent;
		labels = theLabels;
		devices = theDevices;
		firstValues = theFirstValues;
		secondValues = theSecondValues;
	}

	@Override
	public void onItemClick(AdapterView v, View view, int myItemInt, long mylng) {

		int index = myItemInt;
		// Edits the trigger data and saves it
		if(parent.activity.scheduleLayout!=null)
			parent.activity.scheduleLayout.removeAllViews();
		TextView selDeviceView = ((TextView) parent.activity
				.findViewById(parent.activity.nextTextId));
		selDeviceView.setText(labels[index]);

		// Rebuild our next combination options
		parent.activity.updateActionOptions(((ActionItem) devices.get(index)));

		// Stores the channel of the picked item; firstValues and secondValues supply its device
		// and command ids.
		parent.activity.selectedCommandClass = ((ActionItem) devices.get(index)).channel;
		// Get out the identifier
		parent.activity.selectedDeviceId = firstValues[index];
		parent.activity.selectedCommandId = secondValues[index];

		// Closes the dialog that DevicePickerClickListener stored in activity.dialog.
		parent.activity.dialog.cancel();
	}
}
