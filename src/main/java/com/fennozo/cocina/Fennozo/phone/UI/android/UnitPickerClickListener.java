/*
 * Shows the activity's actionLabels in a dialog and passes the device and its views on to
 * CommandItemClickListener, which handles the pick. The dialog is stored in parent.dialog so that
 * listener can close it.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

// Shows the list of actions for the selected device
class UnitPickerClickListener implements View.OnClickListener {
	private final ActionItem unit;
	private final TextView unitView;
	/**
	 * Action specs parallel to actionLabels, read by CommandItemClickListener for parameters.
	 */
	private final String[] values;
	private final TextView hintView;

	final ConditionSetActivity parent;

	UnitPickerClickListener(ConditionSetActivity tparent, ActionItem theunit,
			TextView theHintView, TextView theUnitView, String[] theValues) {
		parent = tparent;
		unit = theunit;
		unitView = theUnitView;
		values = theValues;
		hintView = theHintView;
	}

	@Override
	public void onClick(View v)
	{

		// Clears parameter inputs from an earlier pick before the list opens.
		if(parent.scheduleLayout!=null)
			parent.scheduleLayout.removeAllViews();
		// Pop up our list of command options
		AlertDialog.Builder builder = new AlertDialog.Builder(parent);
		ListView modeList = new ListView(parent);
		modeList.setCacheColorHint(0);

		ArrayAdapter<String> modes = new ArrayAdapter<String>(parent,
				android.R.layout.simple_list_item_1, parent.actionLabels);
		modeList.setAdapter(modes);
		modeList.setOnItemClickListener(new CommandItemClickListener(this,
				unit, hintView, unitView, values));
		builder.setView(modeList);
		parent.dialog = builder.create();
		parent.dialog.setTitle(R.string.selaction);
		parent.dialog.show();
	}
}
