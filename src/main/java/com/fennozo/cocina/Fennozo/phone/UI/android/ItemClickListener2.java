/*
 * Click listener that passes a position fixed at construction, together with the clicked view, to
 * the activity's selectDay.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.view.View;

class ItemClickListener2 implements View.OnClickListener 
{			
	private final int position;
	
	final SchedulingSetActivity activity;
		
	ItemClickListener2(SchedulingSetActivity theActivity, int position) 
	{
		activity = theActivity;
		this.position = position;
	}
	
	public void onClick(View v) 
	{
		activity.selectDay(position, v);					
	}
}
