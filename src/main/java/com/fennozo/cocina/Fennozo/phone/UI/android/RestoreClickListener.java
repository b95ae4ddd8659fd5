package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;

/** Confirms the restore dialog: shows loading and starts RestoreWaitTask. */
class RestoreClickListener implements DialogInterface.OnClickListener {
    
	final MutiSettingActivity owner;
	RestoreClickListener(MutiSettingActivity owner){
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppState.getInstance().showLoading();
		owner.startDiscovery();
	}	
}
