/*
 * Dialog button handler that opens RemoteSetActivity for the current zid, passing key, function
 * and file as extras.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

class OpenSetModeListener implements DialogInterface.OnClickListener {

	final RemoteHandler owner;

	OpenSetModeListener(RemoteHandler handler) {

		this.owner = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("zid", owner.activity.zid);
		bundle.putString("key", owner.activity.key);
		bundle.putString("function", owner.activity.function);
		bundle.putString("file", owner.activity.file);
		intent.setClass(owner.activity, RemoteSetActivity.class);
		intent.putExtras(bundle);
		if (intent.getClass() != null) {
			// Request code 100 identifies this launch when the result comes back to the activity.
			owner.activity.startActivityForResult(intent, 100);
		}
	}
}
