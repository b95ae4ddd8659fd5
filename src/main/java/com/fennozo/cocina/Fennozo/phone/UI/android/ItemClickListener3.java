/*
 * Click listener that DeviceListManager puts on row icons; a click only writes a warning log line.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.util.Log;
import android.view.View;

class ItemClickListener3 implements View.OnClickListener {
	final DeviceListManager owner;

	ItemClickListener3(DeviceListManager owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) { 
		Log.w("@@@@@@@@@@","@@@@@@@@@");
	}	
	
};
