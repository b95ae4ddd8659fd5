/*
 * Toggling the button switches the activity's function into or out of "learnAv", then resends the
 * current type as a what 1 message so that the section is shown again.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;
import android.widget.CompoundButton;

class LearnAvCheckListener implements CompoundButton.OnCheckedChangeListener {

	final RemoteActivity activity;

	LearnAvCheckListener(RemoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.function = (isChecked ? "learnAv" : "");
		Message localMessage = activity.handler.obtainMessage();
		localMessage.obj = (activity.type + "");
		localMessage.what = 1;
		localMessage.sendToTarget();
	}
}
