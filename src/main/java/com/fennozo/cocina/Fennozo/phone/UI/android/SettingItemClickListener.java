/*
 * Reacts to a tap on a settings grid entry according to its detail text. "weibo" and "facebook"
 * start those sign-ins, and any other non-empty detail opens that menu item with its subtitle. An
 * empty detail, or a position past the end of the items list, does nothing.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.view.View;
import android.widget.AdapterView;

class SettingItemClickListener implements AdapterView.OnItemClickListener{
	
	final MutiSettingActivity activity;
	
	SettingItemClickListener(final MutiSettingActivity activity){
		this.activity = activity;
	}
	
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if(position<activity.items.size()){
			GridItem item = (GridItem) activity.items.get(position);
			if(!item.detail.equals("")){
				if(item.detail.equals("weibo")){
					
					// A new object replaces any earlier settingsPoller and is registered as the
					// resultDispatcher of StringUtils before its a call runs.
					activity.settingsPoller = new com.c.a.a.c.a(activity, activity.webClient);
					// the sign-in's result comes back through MutiSettingActivity.onActivityResult
					StringUtils.getInstance().resultDispatcher = activity.settingsPoller;
					activity.settingsPoller.a(new WeiboAuthCallback(this));
					
				}else if(item.detail.equals("facebook")){
					StringUtils.getInstance().facebook.a(activity, new String[] {"email", "publish_stream", "read_stream", "offline_access", "user_photos"} , new FacebookAuthCallback(this));
				
				}else{
					activity.openMenuItem(item.detail, item.subtitle);
				}
			}
		}
	}
};
