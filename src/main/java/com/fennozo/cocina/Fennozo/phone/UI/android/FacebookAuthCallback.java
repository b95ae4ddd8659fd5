/*
 * Callback for the auth flow started from SettingItemClickListener. On success it undims the
 * facebook grid item through what=6. It persists the values of facebook.b() and c() in the shared
 * prefs, which MutiSettingHandler reads back under the same keys on what=1. The other three
 * callbacks do nothing.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;

class FacebookAuthCallback implements com.a.a.g {
    
	final SettingItemClickListener owner;
	
	FacebookAuthCallback(SettingItemClickListener owner){
		
		this.owner = owner;
	}
	
	@Override
	public void a(Bundle values) {
		
		Message msg = new Message();
		
		// backupEntry is set by MutiSettingHandler on what=1, so the grid must be built before
		// this callback fires.
		msg.obj = this.owner.activity.backupEntry.image;
		msg.what = 6;
		
		this.owner.activity.uiHandler.sendMessage(msg);
		
		SharedPreferences.Editor editor = StringUtils.getInstance().prefs.edit();
         
            editor.putString("access_token", 
            		StringUtils.getInstance().facebook.b());
            editor.putLong("access_expires", 
            		StringUtils.getInstance().facebook.c());
            editor.commit();
         
	}
	
	@Override
	public void a(com.a.a.d arg0) {
		
	}

	@Override
	public void a() {
		
	}

	@Override
	public void a(com.a.a.h arg0) {
		
	}	
}
