/*
 * Dialog button listener that cancels the dialog and then finishes the handler's activity, closing
 * the scheduling screen.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;

class FinishDialogListener2 implements DialogInterface.OnClickListener
{
	final SchedulingMessageHandler owner;

		FinishDialogListener2(SchedulingMessageHandler theOwner)
		{
			owner = theOwner;
		}
		public void onClick(DialogInterface dialog, int id) 
		{
			dialog.cancel();
			owner.activity.finish();
		}
}
