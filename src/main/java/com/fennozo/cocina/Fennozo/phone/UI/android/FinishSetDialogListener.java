/*
 * Dialog button listener that cancels the dialog and then finishes the set-handler's activity,
 * closing the schedule-editing screen.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;

class FinishSetDialogListener implements DialogInterface.OnClickListener
{
	final SchedulingSetHandler owner;

		FinishSetDialogListener(SchedulingSetHandler theOwner)
		{
			owner = theOwner;
		}
		public void onClick(DialogInterface dialog, int id) 
		{
			dialog.cancel();
			owner.activity.finish();
		}
}
