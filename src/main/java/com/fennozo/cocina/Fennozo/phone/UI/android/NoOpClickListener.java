/*
 * Click handler that does nothing; addItem sets it on row icons, so taps on an icon trigger no
 * action.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
	
	
	final DeviceAdapter3 adapter;

	NoOpClickListener(final DeviceAdapter3 adapter){
		this.adapter = adapter;
	}
	
	public void onClick(View view) {

	}

}
