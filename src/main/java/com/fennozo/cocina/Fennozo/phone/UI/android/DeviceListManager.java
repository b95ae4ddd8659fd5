/*
 * Builds list rows from ListItemData and passes every view change to ListUpdateHandler as a
 * message, so the container is touched only on that handler's thread. attachContainer must be
 * queued before the first addItem, because adding a row reads the container it creates. clear
 * empties both the holder list and the container.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class DeviceListManager {
	public DeviceListManager(Context context) {
		this.context = context;
	}

	ArrayList items = new ArrayList();
	static DeviceListManager instance = null;
	LinearLayout container = null;
	Context context;
	
	public ListItemHolder addItem(ListItemData data) {
		View view = View.inflate(context, R.layout.list_item, null);
		 
		// The holder becomes the view's tag and keeps a reference to the view, so either one leads
		// to the other.
		ListItemHolder holder = new ListItemHolder(this,(ImageView)view.findViewById(R.id.AdapterImage),(TextView)view.findViewById(R.id.AdapterText),(RelativeLayout)view.findViewById(R.id.AdapterLayout));
		view.setTag(holder);
        holder.view = view;
		// An iconRes of -1 means there is no resource icon, so no background or click listener is
		// set.
		if (data.iconRes != -1) {
			holder.imageView.setBackgroundResource(data.iconRes);
			holder.imageView.setOnClickListener(new ItemClickListener3(this));
			
		}
		if (data.icon!=null) { 
			
			 ((ImageView)view.findViewById(R.id.AdapterImage)).setImageBitmap(data.icon);
		}
		if (!data.text.equals(""))
		holder.textView.setText(data.text);
		Message msg = new Message();
		msg.obj = view;
		msg.what = 1;
		handler.sendMessage(msg);
		items.add(holder);
		return holder;
	}

	private Handler handler = new ListUpdateHandler(this);
	
	public void clear() {
		items = new ArrayList();
		Message msg = new Message();
		msg.what = 2;
		handler.sendMessage(msg); 
	}
	public void attachContainer(LinearLayout container) {
		Message msg = new Message();
		msg.obj = container;
		msg.what = 0;
		handler.sendMessage(msg);   
	}

};
