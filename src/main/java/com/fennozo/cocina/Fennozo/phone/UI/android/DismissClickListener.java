/*
 * Dialog button listener whose onClick does nothing, so pressing the button only has the dialog's
 * default effect.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    
	final MutiSettingActivity owner;
	DismissClickListener(MutiSettingActivity owner){
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}	
}
