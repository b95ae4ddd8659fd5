/*
 * Applies the values posted by DeviceStatusPoller2 to the meter list on the handler's thread.
 * While lastIndex differs from the row count, as it does right after a clear, each message appends
 * a row with the b2 icon and the text. Otherwise msg.what picks the row whose label is replaced,
 * and indexes past the last row are ignored.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Handler;
import android.os.Message;

class MeterMessageHandler extends Handler
{

	final MeterViewActivity activity;
	
	MeterMessageHandler(final MeterViewActivity activity){
		this.activity = activity;
	}
	
	public void handleMessage(final Message msg) {
		if(activity.lastIndex != activity.listAdapter.getCount()){
			activity.listAdapter.addItem(new ListItem(R.drawable.b2, (String) msg.obj));
		}else{
			if(msg.what<activity.listAdapter.getCount()){
				ItemViewHolder h = (ItemViewHolder) activity.listAdapter.getViewAt(msg.what).getTag();
				h.label.setText((String) msg.obj);
			}
		}
	}

}
