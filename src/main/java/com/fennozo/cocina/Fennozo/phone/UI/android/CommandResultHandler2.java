/*
 * Turns the codes posted by CommandTask2 into toasts on owner.context: code 2 shows the string in
 * msg.obj, 0 shows a network error, and any other code, such as 1, shows a device error.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class CommandResultHandler2 extends Handler {
	final DeviceCommandSender owner;

	CommandResultHandler2(DeviceCommandSender context) {
		this.owner = context;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 2) {
			String successMessage = (String)msg.obj;
			Toast.makeText(owner.context, successMessage, Toast.LENGTH_SHORT).show();
		}else
		if (msg.what == 0) {
			Toast.makeText(owner.context, (String)owner.context.getResources().getText(R.string.network_err), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(owner.context, (String)owner.context.getResources().getText(R.string.device_err), Toast.LENGTH_SHORT).show();
		}
	}
	
};
