/*
 * Callback for the Weibo SDK login started from SettingItemClickListener. On success it builds an
 * a_2 from the returned token and expiry and stores it in IndexGridActivity.remoteClient. If a()
 * on it returns true, it saves "token" and "expiresTime" in the store MutiSettingHandler reads on
 * what=1, undims the weibo tile and sets asyncClient. The other callbacks only log.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.c.a.a.a_2;

import java.text.SimpleDateFormat;
import java.util.Date;

class WeiboAuthCallback implements com.c.a.a.g {
    
	final SettingItemClickListener owner;
	
	WeiboAuthCallback(SettingItemClickListener owner){
		this.owner = owner;
	}
	
	@Override
	public void a(Bundle bundle) {

		String token = bundle.getString("access_token");
		String expires_in = bundle.getString("expires_in");
		
		
		// Assigned before the check, so remoteClient is replaced even when a() returns false.
		IndexGridActivity.remoteClient = new a_2(token,expires_in);
		
		if(IndexGridActivity.remoteClient.a()){
			// The same file name and keys are read by MutiSettingHandler, so a later what=1
			// restores this login.
			SharedPreferences share = this.owner.activity.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
			SharedPreferences.Editor editor = share.edit();
			
			editor.putString("token",IndexGridActivity.remoteClient.b());
			editor.putLong("expiresTime", IndexGridActivity.remoteClient.d());
			editor.commit();
			
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			String date = sdf.format( new Date(IndexGridActivity.remoteClient.d()));
			Log.w("weibo date",date+"--");
			
            // restoreEntry exists only after MutiSettingHandler has built the grid with a weibo
            // tile.
            if(this.owner.activity.restoreEntry != null){
	            Message msg = new Message();		
				msg.obj = this.owner.activity.restoreEntry.image;
				msg.what = 6;					
				this.owner.activity.uiHandler.sendMessage(msg);
            }
			
			StringUtils.getInstance().asyncClient = IndexGridActivity.remoteClient;
		}else{
			Log.w("null", "-------------weibo");
		}

	}

	@Override
	public void a() {
		Log.w("null", "-------------weibo 1");
	}

	@Override
	public void a(com.c.a.a.k arg0) {
		Log.w("null", "-------------weibo 2");
	}

	@Override
	public void a(com.c.a.a.l arg0) {
		Log.w("null", "-------------weibo 3");
	}	
}
