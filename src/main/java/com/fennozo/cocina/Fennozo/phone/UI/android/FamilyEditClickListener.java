/*
 * Tap handler for a member's edit button. During an edit it saves; otherwise it records the tapped
 * view and posts message 2 with the member index, then message 3, to saveHandler, so the edit
 * begins before the button image is updated.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;
import android.view.View;

class FamilyEditClickListener implements View.OnClickListener {
	final FamilyActivity activity;
	private final int index;

	FamilyEditClickListener(final FamilyActivity d, final int idx) { 
		activity = d; 
		index = idx;
	}
	
	public void onClick(final View v) {
		if(activity.editing){
			activity.saveEdit();
		}else{
			activity.selectedView=v;
			final Message msg = new Message();
			msg.obj=index;
			msg.what=2;
			activity.saveHandler.sendMessage(msg);
			final Message msg2 = new Message();
			msg2.what=3;
			activity.saveHandler.sendMessage(msg2);
		}
	}
}
