/*
 * Follows the page picker. The selected position indexes pageNames, and that name becomes
 * currentPage before the page is redrawn, so positions must stay in step with pageNames.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.view.View;
import android.widget.AdapterView;

class ItemSelectedListener implements AdapterView.OnItemSelectedListener {

	final LayoutActivity activity;

	ItemSelectedListener(LayoutActivity activity) {
		super();
		this.activity = activity;
	}

	public void onItemSelected(
			AdapterView<?> parent, View view, int position, long id) {
		activity.currentPage = activity.pageNames[position];
		activity.renderPage();
	}

	public void onNothingSelected(AdapterView<?> parent) {
		// Do nothing.
	}

}
