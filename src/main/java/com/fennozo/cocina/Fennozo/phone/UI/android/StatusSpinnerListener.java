package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

// Class to handle details of changing the options of our trigger value edit controls
// These changes correspond to the number of possible options and other parameters
class StatusSpinnerListener implements AdapterView.OnItemSelectedListener{

	private final String[] units;
	final 
	StatusPickerClickListener parent;
	StatusSpinnerListener(StatusPickerClickListener tparent, String[] theUnits)
	{
		parent = tparent;
		units = theUnits;
	}

	// Handles spinner events to determine if the status field should be hidden or not
	@Override
	public void onItemSelected(AdapterView adapterView, View view, int position,
			long id) {

		// units is indexed by spinner position. An empty unit hides the value box and its label,
		// as the picker does for the first entry.
		if (units[position].equals(""))
		{
			parent.activity.editText.setVisibility(View.INVISIBLE);
			parent.activity.conditionView.setVisibility(View.INVISIBLE);
		}
		else
		{
			parent.activity.editText.setVisibility(View.VISIBLE);
			parent.activity.conditionView.setVisibility(View.VISIBLE);		
		}
		if(parent.activity.conditionView!=null)
			parent.activity.conditionView.setText(units[position]);
		else
			Log.w("unit", units[position]);
		if(parent.activity.editText!=null)
			if(units[position].equals(parent.activity.getResources().getString(R.string.wunit))){
				parent.activity.editText.setText("1");
			}
			else
				parent.activity.editText.setText("0");

	}

	/**
	 * With nothing selected, the controls stay as they are.
	 */
	@Override
	public void onNothingSelected(AdapterView adapterView) {


	}
}
