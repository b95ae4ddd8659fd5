/*
 * Applies a pick from the plain status list: it shows the label in valueView, stores the matching
 * value as the selected parameter name and closes the dialog.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

// Handles the response from our choice popup
class StatusItemClickListener implements AdapterView.OnItemClickListener{

	private final TextView valueView;
	private final String[] labels;
	private final String[] values;
	final 
	StatusPickerClickListener parent;
	StatusItemClickListener(StatusPickerClickListener tparent, TextView theValueView, String[] theLabels, String[] theValues)
	{
		parent = tparent;
		valueView = theValueView;
		labels = theLabels;
		values = theValues;
	}


	// Handles any additional response from the dialog popup	
	@Override
	public void onItemClick(AdapterView v, View view, int myItemInt, long mylng) {

		int index = myItemInt;

		// labels and values are parallel to the list rows; StatusPickerClickListener passes its
		// choices as labels.
		valueView.setText(labels[index]);
		parent.activity.selectedParamName = values[index];

		parent.activity.dialog.cancel();
	}
}
