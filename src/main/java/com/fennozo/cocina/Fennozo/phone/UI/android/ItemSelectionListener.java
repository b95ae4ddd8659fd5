/*
 * When an adapter item is selected, records its position as the activity's type and sends what 1,
 * with the position as text, to the activity's handler.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

class ItemSelectionListener implements AdapterView.OnItemSelectedListener {

	final RemoteActivity activity;

	ItemSelectionListener(RemoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterview,
			View view, int i, long l) {
		Message localMessage = new Message();
		activity.type = (i + "");
		localMessage.obj = (i + "");
		localMessage.what = 1;
		activity.handler.sendMessage(localMessage);
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterview) {
	}
}
