package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener4 implements AdapterView.OnItemClickListener {

	final SurveillanceActivity activity;

	ItemClickListener4(SurveillanceActivity activity)
	{
		this.activity = activity;
	}
	
	/**
	 * Item clicks are accepted and ignored.
	 */
	public void onItemClick(AdapterView parent, View view, 
			int position, long id) {
	}
}
