package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;

/** Confirms the backup dialog: shows loading and starts BackupRunnable. */
class BackupClickListener implements DialogInterface.OnClickListener {
    
	final MutiSettingActivity owner;
	BackupClickListener(MutiSettingActivity owner){
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppState.getInstance().showLoading();
		owner.startServer();
	}	
}
