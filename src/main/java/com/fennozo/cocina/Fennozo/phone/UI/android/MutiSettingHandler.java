/*
 * UI-thread handler for MutiSettingActivity, and the receiver of every message the settings
 * runnables and auth callbacks post. Each msg.what code is tested by its own if, so one message
 * runs just the block for its value. Code 1 builds the tile grid and restores saved social-login
 * state. Code 6 undims the ImageView in obj. Codes 2, 8, 9, 10 and 13 open, update or close
 * owner.dialog. Code 12 overlays a QR code rendered from the text in obj.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c.a.a.a_2;
import com.google.zxing.BarcodeFormat;

import java.text.SimpleDateFormat;
import java.util.Date;

class MutiSettingHandler extends Handler {
	final MutiSettingActivity owner;
	
	MutiSettingHandler(MutiSettingActivity owner){
		
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg){
		    if(msg.what == 0){
		    	AppState.getInstance().showLoading();
		    }
		
	        if(msg.what == 1){

	        	// Without a grid view the tiles are skipped, but the saved login state below is
	        	// still restored.
	        	if (owner.gridView != null){
	        		
	        		owner.gridAdapter = new GridAdapter(owner);
	        		owner.gridView.setAdapter(owner.gridAdapter);
                    	
                    Log.w("size",owner.items.size()+"==");
                    
                    // The list index i is passed to layoutItem even for skipped items, so a tile
                    // keeps the position of its list slot. For example, if item 2 has title "arm",
                    // item 3 is still laid out at 3.
                    for(int i = 0; i < owner.items.size(); i ++){                    	
                    	GridItem item = (GridItem) owner.items.get(i);	                    	
                    	if(item.detail.equals("facebook")){
                    		
                    		owner.backupEntry = owner.gridAdapter.addItem(item);	
                    		// Alpha 120 of 255 dims the tile until a what=6 message sets it back
                    		// to 255 after a successful login.
                    		owner.backupEntry.image.setAlpha(120);
                    		AppState.getInstance().layoutItem(owner.backupEntry,i);
                    		
                    	} else if(item.detail.equals("weibo")){
	                    		
                    		owner.restoreEntry = owner.gridAdapter.addItem(item);
                    		owner.restoreEntry.image.setAlpha(120);
                    		AppState.getInstance().layoutItem(owner.restoreEntry,i);
	                    		
	                     } else if(!item.title.equals("arm")){
	                    	 GridViewHolder entry = owner.gridAdapter.addItem(item);
	                    	 AppState.getInstance().layoutItem(entry,i);
	                     }                   	
                    }
	                }
                
                               
				// Falls back to the activity's private preferences, where FacebookAuthCallback
				// stores the token and expiry.
				if( StringUtils.getInstance().prefs == null){
					StringUtils.getInstance().prefs =owner.getPreferences(Activity.MODE_PRIVATE);
				}
				  
				// The defaults null and 0 mean nothing was stored, and only stored values are
				// handed to facebook.
				String access_token = StringUtils.getInstance().prefs.getString("access_token", null);
				long access_expires = StringUtils.getInstance().prefs.getLong("access_expires", 0);
				
				if(access_token != null){
					StringUtils.getInstance().facebook.b(access_token);
				}
				if(access_expires != 0){
					StringUtils.getInstance().facebook.a(access_expires);
				}
				
				if(StringUtils.getInstance().facebook.a()){
					
					Log.w("facebook","isSessend");
					
	                String token = StringUtils.getInstance().facebook.b();
	                long timse = StringUtils.getInstance().facebook.c();

	                SharedPreferences share = 
                             PreferenceManager.getDefaultSharedPreferences(owner);
	                	 
	                // These values go into the default shared preferences, a different store from
	                // prefs above. The two commits are separate writes.
	                share.edit().putLong("access_expires",timse).commit();
	                share.edit().putString("access_token",token).commit();
	                	 
	                // Posted rather than applied directly, so the undim runs after the current
	                // message finishes.
	                if(owner.backupEntry != null){
	                	Message msgInner = new Message();		
	                	msgInner.obj = owner.backupEntry.image;
	                	msgInner.what = 6;					
	                	owner.uiHandler.sendMessage(msgInner);
	                }
				}
	

				

				
			// The client is created again each time what=1 is handled.
			owner.webClient = com.c.a.a.e.a("YOUR_WEIBO_APP_KEY", "http://api.weibo.com/oauth2/default.html");
			
			a_2 access = new a_2();
			// Reads the store and keys that WeiboAuthCallback writes. An empty token and 0 expiry
			// are the defaults when nothing was saved.
			SharedPreferences share = owner.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);		
			access.c(share.getString("token", ""));
			access.a(share.getLong("expiresTime", 0));
			
			
			
			Log.w("weibo toke","---------ff");
			// Only when access.a() returns true is the weibo tile undimmed and the object kept in
			// asyncClient for later use.
			if(access.a()){
	            
				if(owner.restoreEntry != null){
		            Message msgInner = new Message();		
					msgInner.obj = owner.restoreEntry.image;
					msgInner.what = 6;					
					owner.uiHandler.sendMessage(msgInner);
	            }
	            
				StringUtils.getInstance().asyncClient = access;
				
				// The expiry is formatted only for the log line.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
				String date = sdf.format( new Date(access.d()));
				Log.w("weibo date",date+"--");

				
				Log.w("weibo Login","----------ok");
			} else {
				Log.w("weibo Login err","----------err");
			}

			AppState.getInstance().hideLoading();
	        }
	        
	        if(msg.what == 2){
	        	
	        	// Posted by BackupRunnable. Unlike 9 and 13 there is no null check, so a dialog
	        	// must exist when 2 arrives.
	        	owner.dialog.cancel();
	        	AppState.getInstance().hideLoading();
	        }
	        
	        // Senders put the tile's ImageView in obj, and 255 makes it fully opaque.
	        if(msg.what == 6){
	        	
	        	((ImageView)msg.obj).setAlpha(255);
	        }
	        
	        if(msg.what == 8){
	        	
	        	owner.dialog = StringUtils.createMessageDialog(owner.getResources().getString(R.string.finding),false);
	        	owner.dialog.show();
	        	
	        }
	        
	        if(msg.what == 9){
	        	
	        	if(owner.dialog != null){
	        		owner.dialog.setMessage((String)msg.obj);
	        	}
	        }
	        
	         // obj must be an Integer string-resource id, because it is cast before use. Any open
	         // dialog is dismissed first, and confirm runs RetryClickListener.
	         if (msg.what == 10){

	        	 if(owner.dialog != null ){
	        		owner.dialog.dismiss();
	        	 }
	        	 
	        	 AlertDialog.Builder builder = new AlertDialog.Builder(owner);
				 builder.setMessage((Integer)msg.obj);
				 DialogInterface.OnClickListener dialogClick = 
								new RetryClickListener(this);
				 builder.setTitle(R.string.message);
				 builder.setPositiveButton(R.string.confirm, dialogClick);
					   
				 owner.dialog = builder.create();
				 owner.dialog.show();
	        }
	        
	        // The QR side is 320 density-scaled pixels; for example, scale 1.5 gives 480 px. The
	        // text comes from FetchMacRunnable.
	        if (msg.what == 12){	    
	        	
	        	StringUtils.getInstance();
		    	Bitmap qrcodeBit = 
	        			StringUtils.encodeQrBitmap((String)msg.obj,
	        										   BarcodeFormat.QR_CODE,
	        								           (int)(320 * AppState
	        								        	   	 .getInstance()
	        								        	   	 .scale),
	        								           (int)(320 * AppState
	        								        		 .getInstance()
	        								        		 .scale));
		   
		    	
		    		
		    	// If no bitmap is returned, nothing is shown.
		    	if (qrcodeBit != null){	    			
	        			RelativeLayout view = (RelativeLayout)owner
	        										 .findViewById(R.id.mainlay);
	        			// A full-screen black layer at alpha 100 of 255 dims the page behind the
	        			// code. Tapping it removes the whole overlay through
	        			// QrDismissClickListener.
	        			RelativeLayout background = new RelativeLayout(owner);
	        			view.addView(background);
	        			background.setBackgroundColor(Color.BLACK);
	        			background.getLayoutParams().width = 
	    			        	AppState.getInstance().screenWidth;
	        			background.getLayoutParams().height = 
	        			        	AppState.getInstance().screenHeight;
	        			background.getBackground()
	        					  .setAlpha(100);
		    			
		    			background.setOnClickListener(new QrDismissClickListener(this,background));
		    			
		    			RelativeLayout.LayoutParams params = 
		    					new RelativeLayout.LayoutParams((int)(320 * AppState
														        	   	 .getInstance()
														        	   	 .scale),
														        	   	 (int)(320 * AppState
														        	   			 .getInstance()
														        	   			 .scale));
		    			params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		    			
		    			ImageView imageview = new ImageView(owner);
		    			// The fixed id lets the caption below use a BELOW rule against this view.
		    			imageview.setId(55055);
		    			background.addView(imageview);
		    			imageview.setLayoutParams(params);

		    			android.widget.RelativeLayout.LayoutParams textParams = new android.widget.RelativeLayout.LayoutParams(
		    					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		    				textParams.addRule(RelativeLayout.BELOW,imageview.getId());
		    				textParams.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
		    				
		    				TextView textView = new TextView(owner);
		    				// The 5 px top gap is density-scaled, in the same way as the QR size.
		    				textView.setPadding(0, (int) ((float)(5*AppState.getInstance().scale)), 0, 0);
		    				textView.setText(R.string.qrcodeservertip);
		    				textView.setTextSize(22*AppState.getInstance().textScale);
		    				textView.setTextColor(Color.WHITE);
		    				
		    				
		    				background.addView(textView);
		    				textView.setLayoutParams(textParams);


		    			imageview.setImageBitmap(qrcodeBit);
		    	
	        		}		    	
	        	}
	        
	         // Posted by ConnectDeviceRunnable to show connection progress in the current dialog.
	         if (msg.what == 13){
	        	
	        	 if(owner.dialog != null ){
	        		 owner.dialog.setMessage((String)msg.obj);
	        	 }
	          }
    }
}
