/*
 * Shows a short toast on the thread that created it, picked by message code from CommandTask
 * results.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class CommandResultHandler extends Handler {

	final CommandSender owner;

	/**
	 * The no-argument Handler constructor binds to the creating thread's Looper, so CommandSender
	 * must be built on a looper thread such as the main thread.
	 */
	CommandResultHandler(CommandSender owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		// Code 2 shows msg.obj as the text, code 0 shows the network error, and every other code,
		// including 1, shows the device error.
		if (msg.what == 2) {
			Toast.makeText(this.owner.context, (String) msg.obj, Toast.LENGTH_SHORT).show();
		} else if (msg.what == 0) {
			Toast.makeText(this.owner.context, (String) this.owner.context.getResources().getText(R.string.network_err), Toast.LENGTH_SHORT).show();

		}
	
		else {
			Toast.makeText(this.owner.context, (String) this.owner.context.getResources().getText(R.string.device_err), Toast.LENGTH_SHORT).show();
		}
	}

}
