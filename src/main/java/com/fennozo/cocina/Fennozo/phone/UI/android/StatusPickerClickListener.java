/*
 * Opens the status picker for the current trigger device in one of two forms. With no labels it
 * shows a plain list of choices handled by StatusItemClickListener. Otherwise it builds a spinner
 * of choices, a numeric entry box and a unit label, and stores all three on the activity.
 * StatusSpinnerListener and StatusConfirmListener then read them there. labels serves as the
 * per-choice unit texts, parallel to choices and values.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

// Class to handle trigger conditions
class StatusPickerClickListener implements View.OnClickListener {

	final ConditionSetActivity activity;
	/**
	 * Unit text per choice; an empty entry hides the number box for that choice.
	 */
	private final String[] labels;
	private final String[] choices;
	private final TextView valueView;
	private final String[] values;


	StatusPickerClickListener(ConditionSetActivity tparent,
			String[] theLabels, String[] theChoices, TextView theValueView,
			String[] theValues) {
		activity = tparent;
		labels = theLabels;
		choices = theChoices;
		valueView = theValueView;
		values = theValues;
	}

	// Pop up our list of probe options for the current trigger device
	@Override
	public void onClick(View v) {

		// With no unit texts a single tap on a choice selects it.
		if (labels.length == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			ListView modeList = new ListView(activity);

			modeList.setCacheColorHint(0);

			ArrayAdapter<String> modes = new ArrayAdapter<String>(activity,
					android.R.layout.simple_list_item_1, choices);
			modeList.setAdapter(modes);
			modeList.setOnItemClickListener(new StatusItemClickListener(this,
					valueView, choices, values));
			builder.setView(modeList);
			activity.dialog = builder.create();

			activity.dialog.setTitle(R.string.selstauts);

			activity.dialog.show();
		} else {
			// The confirm listener receives choices as its labels and labels as its units.
			DialogInterface.OnClickListener confirmListener = new StatusConfirmListener(this,
					values, choices, labels);
			// Both buttons close the dialog on their own; only confirm stores the selection.
			DialogInterface.OnClickListener cancelListener = new StatusCancelListener(this);

			AlertDialog.Builder builder = new AlertDialog.Builder(activity);

			LinearLayout spinLayout = new LinearLayout(activity);
			LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
					(LinearLayout.LayoutParams.FILL_PARENT),
					LinearLayout.LayoutParams.WRAP_CONTENT, 2.0f);
			activity.spinner = new Spinner(activity);
			activity.spinner.setLayoutParams(lparams);

			// Fill the spin-control with the choices that the selected trigger
			// device offers
			ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
					activity, android.R.layout.simple_spinner_item, choices);

			spinnerArrayAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// The spinner listener uses editText and conditionView, which are created below before
			// the dialog is shown and the spinner reports its first selection.
			activity.spinner
					.setOnItemSelectedListener(new StatusSpinnerListener(this,
							labels));
			activity.spinner.setAdapter(spinnerArrayAdapter);
			spinLayout.addView(activity.spinner);

			activity.editText = new EditText(activity);
			activity.editText.setLayoutParams(lparams);
			activity.editText
					.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

			// Default value; StatusSpinnerListener resets it to 0 or 1 as the selected choice
			// changes.
			activity.editText.setText("0");
			// Create the entry box for the numeric conditions
			activity.editText.setId(activity.spinnerViewId);
			spinLayout.addView(activity.editText);

			// We also have to throw in the text view for the units
			int padding = (int) (5 * AppState.getInstance().scale);
			LinearLayout.LayoutParams lparams2 = new LinearLayout.LayoutParams(
					(LinearLayout.LayoutParams.FILL_PARENT),
					LinearLayout.LayoutParams.WRAP_CONTENT, 3.0f);
			activity.conditionView = new TextView(activity);
			activity.conditionView.setLayoutParams(lparams2);
			activity.conditionView.setId(10101);
			activity.conditionView.setTextSize(20 * AppState.getInstance().textScale);
			activity.conditionView.setPadding(padding, padding, padding, padding);
			// The spinner starts on choice 0, so its unit is shown first.
			activity.conditionView.setText(labels[0]);
			spinLayout.addView(activity.conditionView);

			// Mirrors StatusSpinnerListener: an empty unit hides the number box and unit label for
			// the first choice.
			if (labels[0].equals("")) {
				activity.editText.setVisibility(View.INVISIBLE);
				activity.conditionView.setVisibility(View.INVISIBLE);
			} else {
				activity.editText.setVisibility(View.VISIBLE);
				activity.conditionView.setVisibility(View.VISIBLE);

			}
			builder.setView(spinLayout);
			builder.setPositiveButton(R.string.confirm, confirmListener);
			builder.setNegativeButton(R.string.cancel, cancelListener);
			// Stored so other listeners can reach it; each click replaces it.
			activity.dialog = builder.create();
			activity.dialog.setTitle(R.string.selstauts);
			activity.dialog.show();
		}
	}
}
