/*
 * Steps a number in a text field up by one on each click and wraps it back to zero. The field is
 * looked up through the activity by the button's id minus one, and that same id is the upper
 * limit.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.util.Log;
import android.view.View;
import android.widget.EditText;

class IncrementClickListener implements View.OnClickListener 
{			
	final SchedulingSetActivity activity;
	
	IncrementClickListener(SchedulingSetActivity theActivity) 
	{
		activity = theActivity;
	}
	
	public void onClick(View v) 
	{
		// the field to change has the id just below the button's
		int id = v.getId() - 1;
					
		EditText editText = (EditText) activity.findViewById(id);
					
		try
		{
			int num = Integer.parseInt(editText.getText().toString());
			
			// With button id 24 the field id is 23, so "22" becomes "23" and "23" becomes "0";
			// non-numeric text or a missing view lands in the catch and is only logged.
			if (num < id)
			{
				num ++;
				editText.setText(num + "");
			}
			else
			{
				editText.setText("0");
			}
		}
		catch (Exception e) 
		{		
			Log.w("test err", e.toString() + "==");
		}
	}
}
