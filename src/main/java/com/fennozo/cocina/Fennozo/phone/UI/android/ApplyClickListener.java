package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.view.View;

// Handles a click by giving click feedback and refreshing the device list
class ApplyClickListener implements View.OnClickListener {

	final ConditionSetActivity parent;

	ApplyClickListener(ConditionSetActivity tparent) {
		parent = tparent;
	}

	// Refreshes the listing 
	@Override
	public void onClick(View v) {			

		// Feedback comes first so the click is felt before the device list reload begins.
		StringUtils.getInstance().playClickFeedback();
		parent.refreshDevicesAsync();
	}
}
