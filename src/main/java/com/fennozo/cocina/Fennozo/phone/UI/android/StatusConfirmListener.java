package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;
import android.widget.TextView;

// Handle the confirm of our dialog popup and save the data 
class StatusConfirmListener implements DialogInterface.OnClickListener {

	private final String[] values;
	private final String[] labels;
	private final String[] units;

	final 
	StatusPickerClickListener parent;
	StatusConfirmListener(StatusPickerClickListener tparent, String[] theValues,
			String[] theLabels, String[] theUnits) {
		parent = tparent;
		values = theValues;
		labels = theLabels;
		units = theUnits;
	}

	// Handle the dialog confirmation response
	@Override
	public void onClick(DialogInterface d, int idd) {
		// Save the data about the action

		parent.activity.selectedParamName = values[parent.activity.spinner
				.getSelectedItemPosition()];

		// Save the data about the set value
		parent.activity.selectedUnitFlag = parent.activity.editText
				.getText().toString();

		// Parameter name and entered value are stored first, because the status text below reuses
		// selectedUnitFlag.
		TextView selStatusView = ((TextView) (parent.activity
				.findViewById(parent.activity.conditionTextId)));
		// Example: label "Temp", value "25", unit "C" shows "Temp 25 C"; an empty unit shows only
		// the label.
		selStatusView.setText(labels[parent.activity.spinner
				.getSelectedItemPosition()]
				+ (!units[parent.activity.spinner.getSelectedItemPosition()]
						.equals("") ? (" " + parent.activity.selectedUnitFlag + " " + units[parent.activity.spinner
						.getSelectedItemPosition()])
						: ""));

	}
}
