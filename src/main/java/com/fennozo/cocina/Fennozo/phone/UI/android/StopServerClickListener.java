package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;

/**
 * Dialog listener that calls B() on owner.upnpDevice. It does so only when the device exists and
 * its C() returns true, so a device never started is left alone.
 */
class StopServerClickListener implements DialogInterface.OnClickListener {
    
	final MutiSettingActivity owner;
	StopServerClickListener(MutiSettingActivity owner){
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		if (owner.upnpDevice != null && owner.upnpDevice.C()){
			owner.upnpDevice.B();
		}
	}	
}
