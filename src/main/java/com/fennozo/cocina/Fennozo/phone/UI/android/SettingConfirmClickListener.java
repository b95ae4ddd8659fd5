/*
 * Dialog confirm listener that calls StringUtils.checkUpdate with true, and does nothing else with
 * the dialog or the button pressed.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;

class SettingConfirmClickListener implements DialogInterface.OnClickListener {
    
	final MutiSettingActivity owner;
	
	SettingConfirmClickListener(MutiSettingActivity owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		StringUtils.getInstance().checkUpdate(true);
	}
	
}
