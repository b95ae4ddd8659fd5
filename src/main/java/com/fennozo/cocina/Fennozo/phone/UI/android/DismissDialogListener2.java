/*
 * Dialog button listener whose onClick does nothing, for an alert whose confirm button needs no
 * action of its own.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener
{
	final SchedulingSetHandler owner;

		DismissDialogListener2(SchedulingSetHandler theOwner)
		{
			owner = theOwner;
		}
		public void onClick(DialogInterface dialog, int id) 
		{
			
		}
}
