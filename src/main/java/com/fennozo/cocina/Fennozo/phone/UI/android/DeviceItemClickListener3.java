/*
 * Handles a tap on a row of the device list. It clears the background of every visible row, paints
 * the tapped row green, stores a key for the chosen entry in selectedDeviceKey and asks the
 * activity to show that entry's controls.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

class DeviceItemClickListener3 implements AdapterView.OnItemClickListener 
{
	final SchedulingSetHandler owner;
	
	DeviceItemClickListener3(SchedulingSetHandler theOwner) 
	{
		owner = theOwner;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) 
	{
		for (int i = 0; i < parent.getChildCount(); i++)
		{
			if (parent.getChildAt(i) != null)
			{
				parent.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
			}
		}					
			
		if (owner.activity.pendingEntries.get(position) != null)
		{
			v.setBackgroundColor(Color.GREEN);
			
			// The key is the host, plus "*" and the level unless location is "" or "1": host "7"
			// with location "3" and level 2 gives "7*2"; with location "1" it gives "7".
			owner.activity.selectedDeviceKey = owner.activity.pendingEntries.get(position).host + 
				(owner.activity.pendingEntries.get(position).location.equals("") || owner.activity.pendingEntries.get(position).location.equals("1") ? 
						"" : "*" + owner.activity.pendingEntries.get(position).level);
		
			owner.activity.showDeviceControls(owner.activity.pendingEntries.get(position));
		}					
	}
}
