/*
 * Tap listener for the QR overlay: it removes the dimmed background, together with the QR image
 * and caption, from the activity's mainlay layout.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.view.View;
import android.widget.RelativeLayout;

class QrDismissClickListener implements View.OnClickListener {

	final MutiSettingHandler owner;
	private final RelativeLayout layout;

	QrDismissClickListener (MutiSettingHandler owner, RelativeLayout background){
		this.owner = owner;
		layout = background;
	}
	@Override
	public void onClick(View v) {
		// owner.owner reaches the activity through the handler that created this listener.
		RelativeLayout view = (RelativeLayout)owner.owner
												.findViewById(R.id.mainlay);

		view.removeView(layout);			
	}
}
