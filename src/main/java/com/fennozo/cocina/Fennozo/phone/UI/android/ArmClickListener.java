/*
 * Asks the user to confirm before an arm or disarm command is sent. A click builds a
 * non-cancelable dialog whose message is the arm text when autoRefresh is false and the disarm
 * text when it is true. Confirm passes the clicked view to ConfirmArmListener, Cancel does
 * nothing, and no dialog appears while AppState has no activity.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

class ArmClickListener implements View.OnClickListener {
	final AppState owner;

	ArmClickListener(AppState owner)
	{
		this.owner = owner;
	}
	
	public void onClick(final View view) 
	{
		final DialogInterface.OnClickListener confirmClickListener = new ConfirmArmListener(this, view);
		
		final DialogInterface.OnClickListener cancelClickListener = new CancelArmListener(this);
		
		if (owner.activity != null)
		{
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(owner.activity);
	
			alertDialogBuilder.setCancelable(false);
			alertDialogBuilder.setPositiveButton(R.string.confirm, confirmClickListener);
			alertDialogBuilder.setNegativeButton(R.string.cancel, cancelClickListener);
				if(!StringUtils.getInstance().autoRefresh)
				{
					alertDialogBuilder.setMessage(R.string.armstr);
				}
				else
				{
					alertDialogBuilder.setMessage(R.string.disarmstr);
				}
		
			AlertDialog alert = alertDialogBuilder.create();
		
			alert.setTitle(R.string.warning);
			alert.show();
		}
	}	
};
