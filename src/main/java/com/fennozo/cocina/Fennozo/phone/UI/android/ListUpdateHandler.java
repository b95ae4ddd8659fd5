/*
 * Applies DeviceListManager's view changes in the order they were posted: code 0 creates the
 * scrolling container, 1 adds a row and 2 removes every row.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

class ListUpdateHandler extends Handler {
	final DeviceListManager owner;

	ListUpdateHandler(DeviceListManager context) {
		this.owner = context;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			ScrollView scrollView = new ScrollView(owner.context);
			// Replaces owner.container, so rows added earlier stay in the old container and later
			// rows go to the new one.
			owner.container = new LinearLayout(owner.context);
			owner.container.setOrientation(LinearLayout.VERTICAL);
			scrollView.addView(owner.container);
			((LinearLayout)msg.obj).addView(scrollView);
			Log.w("--------","init");
			
		}
		if (msg.what == 1) {
			
			// A black separator view goes before every row except the first.
			if (owner.container.getChildCount() != 0) {
				View line = new View(owner.context);
				line.setBackgroundColor(Color.BLACK);
				owner.container.addView(line);
			}
			owner.container.addView((View)msg.obj);
		}
		if (msg.what == 2) {
			owner.container.removeAllViews();
		}
		
	}
	
};
