/*
 * Switches the app to the device chosen in MutiSettingActivity. It first tears down search
 * threads, the account session and every session in AppConfig.itemList. It then decodes the
 * credentials and tries the device's Get.cgi directly. If that fails or comes back empty, it opens
 * a RemoteSession, with one retry, and repeats the request through the host and port the session
 * reports. On success either way, it stores the server and MAC, updates AppConfig, restarts the
 * search threads and opens IndexGridActivity. Failures and progress reach the user as what=10 and
 * what=13 messages to owner.uiHandler.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.Intent;
import android.os.Message;
import android.util.Log;

class ConnectDeviceRunnable implements Runnable {
	final MutiSettingActivity owner;
	private final String labelText;
	private final String mac;
	private final String authToken;
	private final String address;
	private final String port;
	ConnectDeviceRunnable(
			MutiSettingActivity owner, 
			String mac, 
			String authToken, 
			String address,
			String port, 
			String labelText){
		
		this.owner = owner;
		this.mac = mac;
		this.authToken = authToken;
		this.address = address;
		this.port = port;
		this.labelText = labelText;
	}
	
	@Override
	public void run() {

		
		// Search threads are stopped before the shared AppConfig state is rewritten, and they are
		// restarted only on a successful connection.
		if (StringUtils.getInstance().searchHelper.getService() != null){
	    	StringUtils.getInstance().searchHelper.getService().stopThreads();
		}
		
		
		
		AppConfig.debugMode = true;
		AppConfig.offlineMode = false;

		
		
		if (AppConfig.accountStore != null){
			AppConfig.accountStore.close();
			AppConfig.accountStore = null;
		}
		
		// Drains the list from the front and closes each session before removing it. Null entries
		// are removed without a close call.
		while (AppConfig.itemList.size() > 0){
			RemoteSession remote = (RemoteSession) AppConfig.itemList.get(0);
			if (remote != null){
				remote.close();
			}
			AppConfig.itemList.remove(0);
		}

		
		
		StringUtils.getInstance().searching = true;
		AppConfig.showHints = true;
		
		
		

        String userName = "";
        String password = "";
        // lastError carries the MAC into the session identifier built below.
        AppConfig.lastError =  mac;
        // authToken is Base64 of user:password. If the decoded text has no colon, fewer than two
        // parts come back and both values stay empty.
        String[] account = StringUtils.splitString(StringUtils.decodeBase64(authToken),":");
        
        
		
		
        if (account.length >= 2){
            userName = account[0];
            password = account[1];
        }
                                    		
    	AppConfig.hostAddress = address;
    	AppConfig.portNumber = port;
    	AppConfig.userName = userName;
    	AppConfig.password = password;
    	
		HttpRequester request = new HttpRequester();
		
		request.user = userName;
		request.pwd = password;
		request.netTimeOut = 2000;
		
		
		
		// The short 2000 ms timeout makes an unreachable direct address fall through to the
		// remote-session path quickly.
		String result = request.get("http://"+address+":"+port+"/cgi-bin/Get.cgi");	
		
		// The check lowercases the reply, so "Fail 401" or "FAIL" both count as failure, and so
		// does a blank reply.
		if(result.trim().toLowerCase().indexOf("fail") == 0 
				|| result.trim().equals("")){
			
			
			AppConfig.debugMode = false;
			
			if (AppConfig.accountStore != null){
				AppConfig.accountStore.close();
				AppConfig.accountStore = null;
			}
				
			// The identifier is MAC|deviceId|deviceKind; for example, MAC 00:11 gives
			// "00:11|id|kind". A blank MAC is replaced by "|", which gives "||id|kind".
			AppConfig.accountStore = 
					new RemoteSession(StringUtils.getInstance().appContext,
									  (AppConfig.lastError.trim().equals("") ? "|" : AppConfig.lastError)+"|"+AppConfig.deviceId+"|"+AppConfig.deviceKind,
									  "MutiSetting");
				
			Message msg = owner.uiHandler.obtainMessage();
			msg.obj = "建立連線中...";
			msg.what = 13;
			msg.sendToTarget();
				
			// Raised here so the later request through the session host gets 10000 ms instead of
			// 2000.
			request.netTimeOut = 10000;

			boolean isFailConnect = AppConfig.accountStore.tryConnect();
				
			// one retry with a fresh session
			if (!isFailConnect){
				if (AppConfig.accountStore != null){
					AppConfig.accountStore.close();
					AppConfig.accountStore = null;
				}
				
				AppConfig.accountStore = 
						new RemoteSession(StringUtils.getInstance().appContext,
										  (AppConfig.lastError.trim().equals("") ? "|" : AppConfig.lastError)+"|"+AppConfig.deviceId+"|"+AppConfig.deviceKind,
										  "MutiSetting");
				isFailConnect = AppConfig.accountStore.tryConnect();
			}
				
			// Both attempts returned false, so the session is closed and the user sees the
			// natnotopen message.
			if (!isFailConnect){
					msg = owner.uiHandler.obtainMessage();
					msg.obj = R.string.natnotopen;
					msg.what = 10;
					msg.sendToTarget();
					if (AppConfig.accountStore != null){
						AppConfig.accountStore.close();
					}
					AppConfig.accountStore = null;
									
			}else{
			    // offlineMode marks that the device is now reached through the session host rather
			    // than the direct address.
			    AppConfig.debugMode = false;
				AppConfig.offlineMode = true;
					
				if (AppConfig.accountStore != null){
					// Replaces the direct address with the host and port the session exposes, so
					// proxyAdd points through the session.
					AppConfig.hostAddress = AppConfig.accountStore.hostAddress.getHostAddress();
					AppConfig.portNumber = AppConfig.accountStore.remotePort + "";
				}
				
								
				String proxyAdd = AppConfig.hostAddress+":"+AppConfig.portNumber;
				
				
				result = request.get("http://"+proxyAdd+"/cgi-bin/Get.cgi");
				
				Log.e("$$$$$$$$$$$$$@@@@@@@",result+"==");
				// This check is case-sensitive, unlike the direct one: only a reply starting with
				// "Fail" counts as failure here.
				if (result.trim().indexOf("Fail") == 0){
					
					
					msg = owner.uiHandler.obtainMessage();
					msg.obj = R.string.natnotopen;
					msg.what = 10;
					msg.sendToTarget();
					
				} else{
						
						
							
					// proxyAdd was built as host:port just above, so index 0 is the host and index
					// 1 is the port.
					String proxyAddress = StringUtils.splitString(proxyAdd,":")[0].toString();
				    String proxyPort = StringUtils.splitString(proxyAdd,":")[1].toString();
					
				    // Index [1] is read directly, so on this path the decoded token must contain a
				    // colon.
				    userName = StringUtils.splitString(StringUtils.decodeBase64(authToken),":")[0];

				    password = StringUtils.splitString(StringUtils.decodeBase64(authToken),":")[1];
											
				
				    owner.settingsStore.saveServer("self",
					    			proxyAddress, 
			                        proxyPort, 
			                        userName, 
			                        password);			

					                     					
			    	AppConfig.hostAddress = proxyAddress;
			        AppConfig.portNumber = proxyPort;
			        AppConfig.userName = userName;
			        AppConfig.password = password;
			        AppConfig.password = password;
			        AppConfig.cachedDeviceList = result;
			        
			        owner.settingsStore.saveKind("MAC", mac);
			        // Saves the activity's port, not the proxy port, under the "port" key.
			        owner.settingsStore.saveKind("port", owner.port);

				    	
					AppConfig.deviceName = labelText;
					StringUtils.getInstance().saveCurrentEntry();
					StringUtils.getInstance().searchHelper.getService().restartThreads();
				    				    	
					Intent intent = new Intent();
				    intent.setClass(owner, IndexGridActivity.class);			    		
				    owner.startActivity(intent);						
				}
			}	    	 
		} else{
			// Direct connection worked, so the original address and port are saved and used as
			// they are.
			owner.settingsStore.saveServer("self",
											   address, 
											   port, 
											   userName, 
											   password);			
							
			AppConfig.hostAddress = address;
			AppConfig.portNumber = port;
			AppConfig.userName = userName;
			AppConfig.password = password;
			AppConfig.cachedDeviceList = result;
				
			owner.settingsStore.saveKind("MAC", mac);
	        owner.settingsStore.saveKind("port", port);
							
			
			AppConfig.deviceName = labelText;	
			StringUtils.getInstance().saveCurrentEntry();
			StringUtils.getInstance().searchHelper.getService().restartThreads();
							
			Intent intent = new Intent();
			intent.setClass(owner, IndexGridActivity.class);			    		
	    	owner.startActivity(intent);				
		}
		
	}
}
