/*
 * Turns each FamilyMember posted to it into a list row on the family screen. The row shows the
 * shared icon bitmap with the member's name, takes its icon and text sizes from AppConfig, and
 * gets an edit button appended. Both listeners are created with members.size() before the member
 * is added, so each row's index is the member's future position; the add must stay last for the
 * indexes to line up.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

class FamilyIconHandler extends Handler {
	final FamilyActivity activity;

	FamilyIconHandler(final FamilyActivity d) { activity = d; }

	public void handleMessage(final Message msg){
		if(msg.obj==null){
			return;
		}
		final FamilyMember member = (FamilyMember)msg.obj;
		// A missing bitmap is only logged, and the row is still built.
		if (activity.iconBitmap == null) {
			Log.w("icon","null");
		}
		final ListItemData iik = new ListItemData(activity.iconBitmap,member.name);
		// Without a content container there is no helper, and no icon is built.
		member.icon = activity.layoutHelper == null ? null : activity.layoutHelper.addItem(iik);
		// Members whose row could not be built are not added to members, so the indexes stay
		// matched to rows.
		if(member.icon!=null){
			member.icon.imageView.getLayoutParams().height=AppConfig.iconSize;
			member.icon.imageView.getLayoutParams().width=AppConfig.iconSize;
			member.icon.textView.setTextSize(AppConfig.textSize);
			member.icon.view.setOnClickListener(activity.createEditListener(activity.members.size()));
			// Margins scale with the screen, e.g. 10 at a scale of 1.5 gives 15 pixels.
			final int marginX=(int)(10*AppState.getInstance().scale);
			final int marginY=(int)(10*AppState.getInstance().scale);
			final RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(AppConfig.iconSize, AppConfig.iconSize);
    		params.setMargins(marginX, 0, marginX, 0);
    		member.icon.imageView.setLayoutParams(params);
    		member.icon.imageView.setPadding(0, marginY, 0, marginY);
    		final LinearLayout layout=new LinearLayout(activity);
    		// -2 is WRAP_CONTENT for both dimensions.
    		final LinearLayout.LayoutParams params2=new LinearLayout.LayoutParams(-2, -2);
    		params2.setMargins(marginX, 0, (int)(30*AppState.getInstance().scale), 0);
   	    	final ImageView imgView=new ImageView(activity);
   	    	imgView.setBackgroundResource(R.drawable.btn_edit);
    		imgView.setOnClickListener(activity.createSelectListener(activity.members.size()));
    		layout.addView(imgView, params2);
    		member.icon.layout.addView(layout);
			activity.members.add(member);
		}
	}
}
