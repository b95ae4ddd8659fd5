/*
 * Confirm button of the arm dialog. It posts what 0 with the clicked view to AppState's
 * armHandler, which then calls arm or disarm according to the autoRefresh flag at the time it
 * handles the message.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

class ConfirmArmListener implements DialogInterface.OnClickListener {
	final ArmClickListener owner;
	
	private final View view;

	ConfirmArmListener(ArmClickListener owner, View view)
	{
		this.owner = owner;
		this.view = view;
	}
	
	public void onClick(DialogInterface dialog, int which) 
	{
		ImageView arm = (ImageView)view;
		
        Message hMsg = new Message();
        hMsg.obj = arm;
        hMsg.what = 0;
        owner.owner.armHandler.sendMessage(hMsg);
	}
}
