/*
 * Cancel button of the arm confirmation dialog; it does nothing, so the dialog just closes and no
 * command is sent.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;

class CancelArmListener implements DialogInterface.OnClickListener {
	final ArmClickListener owner;

	CancelArmListener(ArmClickListener owner)
	{
		this.owner = owner;
	}
	
	public void onClick(DialogInterface dialog, int which) 
	{
		// Do nothing
	}
}
