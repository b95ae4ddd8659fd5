/*
 * Drives the schedule-editing screen through message codes. 0 hides loading and reveals the save
 * button. 1 builds the device list from filterDevices("device") in a new DeviceAdapter3, records
 * each shown entry in pendingEntries and preselects the first row. 2 finishes the activity, 3
 * shows a no-device alert that finishes it, and 4 shows msg.obj in an alert whose button does
 * nothing. Row taps go to DeviceItemClickListener3, which reads pendingEntries by list position.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

class SchedulingSetHandler extends Handler 
{
	final SchedulingSetActivity activity;
	
	SchedulingSetHandler(SchedulingSetActivity theActivity) 
	{
		activity = theActivity;
	}
	
	@Override
	public void handleMessage(Message msg) 
	{
		if (msg.what == 0)
		{
			//loading send reset
			AppState.getInstance().hideLoading();
		
			if (activity.saveButton != null)
			{
				activity.saveButton.setVisibility(LinearLayout.VISIBLE);
			}				
		}
		
		if (msg.what == 1)
		{
			// Without a list view nothing is built.
			if (activity.deviceList == null) return;
			
			ArrayList<SchedulingSetState> filterArr = activity.filterDevices("device");
									
			activity.deviceList.setCacheColorHint(0);
			activity.requestHelper = new DeviceAdapter3(activity);
			activity.deviceList.setAdapter(activity.requestHelper);
			
			// With no devices, the adapter is still installed empty, and the no-device alert is
			// requested through resultHandler.
			if (filterArr.size() == 0)
			{
				Message tmpMsg = new Message();
				tmpMsg.what = 3;						
				activity.resultHandler.sendMessage(tmpMsg);
				
				return;
			}
													
			// Horizontal padding is 5 scaled units and vertical padding twice that: at scale 2
			// that is 10 px on the sides and 20 px at top and bottom.
			int pad = (int) (5.0f * AppState.getInstance().scale);
			
			for (int i=0; i < filterArr.size(); i++)					
			{
				ListItem divtemp = new ListItem(null, filterArr.get(i).port);					
				filterArr.get(i).schedule = activity.requestHelper.addItem(divtemp);
				
				if (filterArr.get(i).schedule != null)
				{										
					filterArr.get(i).schedule.label.setPadding(pad,pad * 2, pad, pad * 2);
					// Only entries whose row was created are recorded.
					activity.pendingEntries.add(filterArr.get(i));
				}
			}
			
			activity.deviceList.setOnItemClickListener(new DeviceItemClickListener3(this));
			
			View tmpView = (View) activity.deviceList.getItemAtPosition(0);
			
			// Preselects the first row just as a tap would: green background, stored key and shown
			// controls.
			if (tmpView != null)
			{									
				if (activity.pendingEntries.get(0) != null)
				{
					tmpView.setBackgroundColor(Color.GREEN);
					
					activity.selectedDeviceKey = activity.pendingEntries.get(0).host + 
						(activity.pendingEntries.get(0).location.equals("") || activity.pendingEntries.get(0).location.equals("1") ? 
								"" : "*" + activity.pendingEntries.get(0).level);
					
					activity.showDeviceControls(activity.pendingEntries.get(0));
				}
			}
		}
		
		if (msg.what == 2)
		{
			activity.finish();
		}
		
		if (msg.what == 3)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage(R.string.nodevice)
			       .setCancelable(false)
			       .setPositiveButton(R.string.confirm, new FinishSetDialogListener(this));
			AlertDialog alert = builder.create();	
			alert.show();
		}
		
		if (msg.what == 4)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			// msg.obj must be a String, or the cast fails.
			builder.setMessage((String) msg.obj)
			       .setCancelable(false)
			       .setPositiveButton(R.string.confirm, new DismissDialogListener2(this));
			AlertDialog alert = builder.create();	
			alert.show();
		}
	}
}
