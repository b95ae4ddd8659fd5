/*
 * Receives the service binder for the settings screen and stores it as the activity's session,
 * which SettingHandler uses after a successful login.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

class SettingServiceConnection implements ServiceConnection {

	final SettingActivity activity;
	
	SettingServiceConnection(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		Log.w("service", "=======start");
		// The binder is cast directly, so this only works for an in-process service whose binder
		// is a SchedulingService.
		activity.sessionInfo = (SchedulingService) binder;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Only logs; sessionInfo keeps the old reference after a disconnect.
		Log.w("service", "service err");
	}

}
