/*
 * Rebuilds owner.items, the list of settings tiles, and then posts what=1 so MutiSettingHandler
 * creates the grid from it. Which tiles appear depends on AppConfig.isFirstRun, isScanning,
 * autoRefresh and appName. All icons are decoded with the same memory-saving bitmap options.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;

class LoadSettingItemsRunnable implements Runnable {
	final MutiSettingActivity owner;
	
	LoadSettingItemsRunnable(MutiSettingActivity owner){
		
		this.owner = owner;
	}
	
	@Override
	public void run() {

		// A fresh list is assigned rather than cleared, so tiles from a previous run never carry
		// over. The handler reads this list only after the what=1 message sent at the end.
		owner.items = new ArrayList<GridItem>();

        
        BitmapFactory.Options options = new BitmapFactory.Options();

        // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, which halves the memory of
        // each icon. The two flags let the platform purge and re-decode the pixel data.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;

        Log.w("@@@@@@@@@@@",AppConfig.debugMode + "==" + AppConfig.accountStore);
        
        // The login-settings tile is hidden only on a first run with no scan and no auto refresh.
        // Any one of the three flags brings it back.
        if (!AppConfig.isFirstRun
     		|| AppConfig.isScanning
     		|| AppConfig.autoRefresh){
 
     	   owner.items.add(new GridItem(BitmapFactory.decodeResource(owner.getResources(),
     			                                                     R.drawable.general,
     			                                                     options),
     			             (String)owner.getResources().getText(R.string.loginsetting),  
     			                                                     "nsetting",""));
     	}

 		// These four tiles (general, password, record and UPnP) are added in every case.
 		owner.items.add(new GridItem(BitmapFactory.decodeResource(owner.getResources(),
                                                                 R.drawable.general,
                                                                 options),
                     (String)owner.getResources().getText(R.string.gsetting),
                                                                 "gsetting",""));

 		owner.items.add(new GridItem(BitmapFactory.decodeResource(owner.getResources(),
                                                                 R.drawable.password,
                                                                 options),
                     (String)owner.getResources().getText(R.string.psetting),
                                                                 "psetting",""));

 		owner.items.add(new GridItem(BitmapFactory.decodeResource(owner.getResources(),
                                                                 R.drawable.recordsetting,
                                                                 options),
                     (String)owner.getResources().getText(R.string.recordsetting),
                                                                 "recordsetting",""));

 		owner.items.add(new GridItem(BitmapFactory.decodeResource(owner.getResources(),
                                                                 R.drawable.upnp,
                                                                 options),
                     (String)owner.getResources().getText(R.string.startupnp),
                                                                 "startupnp",""));
 		
 		if (AppConfig.accountStore == null && AppConfig.debugMode){

 		}
 		
 		
 		// Without auto refresh, the backup, restore, OS update and server-QR tiles are shown. With
 		// auto refresh, the only tile added here is the one that scans a QR code.
 		if (!AppConfig.autoRefresh){
 		    owner.items.add(new GridItem(BitmapFactory.decodeResource(owner.getResources(),
                                                                 R.drawable.backup,
                                                                 options),
                     (String)owner.getResources().getText(R.string.backup),  
                                                                 "backup",""));
 		    
 		    owner.items.add(new GridItem(BitmapFactory.decodeResource(owner.getResources(),
                                                                 R.drawable.restore,
                                                                 options),
                     (String)owner.getResources().getText(R.string.restore),  
                                                                 "restore",""));
 		    
 		    owner.items.add(new GridItem(BitmapFactory.decodeResource(owner.getResources(),
                                                                 R.drawable.updateosgi,
                                                                 options),
                     (String)owner.getResources().getText(R.string.updateosgi),  
                                                                 "updateosgi",""));
 		    
            owner.items.add(new GridItem(BitmapFactory.decodeResource(owner.getResources(),
                                                                 R.drawable.serverqrcode,
                                                                 options),
                     (String)owner.getResources().getText(R.string.qrcode),  
                                                                 "qrcodeserver",""));
 		} else{
 			
 		    owner.items.add(new GridItem(BitmapFactory.decodeResource(owner.getResources(),
                                                                 R.drawable.scanqrcode,
                                                                 options),
                    (String)owner.getResources().getText(R.string.qrcodescan),  
                                                                 "qrcodescan",""));
 		}
 		

        
 		// For example, when not on a first run, with autoRefresh false and a matching app name,
 		// the list has 1+4+4+2 = 11 tiles. With autoRefresh true it has 1+4+1 = 6.
 		if (AppConfig.appName.equals("Fennozo") && !AppConfig.autoRefresh){

	        // MutiSettingHandler treats items whose detail is "facebook" or "weibo" specially: it
	        // dims them and keeps their views as backupEntry and restoreEntry.
	        owner.items.add(new GridItem(BitmapFactory.decodeResource(owner.getResources(),
	                                                                 R.drawable.facebook,
	                                                                 options), 
	                (String)owner.getResources().getText(R.string.facebookpost),
	                                                                 "facebook",""));
	        owner.items.add(new GridItem(BitmapFactory.decodeResource(owner.getResources(),
	                                                                 R.drawable.weibo,
	                                                                 options),    
	                (String)owner.getResources().getText(R.string.weibopost),
	                                                                 "weibo",""));
 		}
        
        // Sent only after every tile is added, because the handler iterates owner.items as soon as
        // it receives what=1.
        Message msg = new Message();
        msg.what = 1;
        owner.uiHandler.sendMessage(msg);
	}
}
