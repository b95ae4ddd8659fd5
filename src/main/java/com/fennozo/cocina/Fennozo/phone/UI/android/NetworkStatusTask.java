package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;

import java.util.TimerTask;

class NetworkStatusTask extends TimerTask {

	final AppState controller;
	
	NetworkStatusTask(AppState controller) {
		this.controller = controller;
	}	
	
	public void run() {
    
           if ( controller.lastHostCheckTime == 0 )
        	   controller.lastHostCheckTime = System.currentTimeMillis();
           
    	   String[] result = null;
    	   
    	   try
    	   {
    		   if ( !AppConfig.pendingCommand.trim().equals("") && !AppConfig.portNumber.equals("") ) {
	    		   String[] paras = new String[2];
	    		   paras[0] = AppConfig.portNumber;
	    		   paras[1] = AppConfig.pendingCommand;
	    		   result = HostPinger.ping(paras);
    		   }
    		   
    		   if ( result != null )
    		   {
    			   if ( AppConfig.isBusy || result[2].trim().equals("") )
    			   {
    				   controller.hostStatus = -1;
    				   
    				   String ip = StringUtils.getLocalIp();
    				   if ( ip != null )
    					   AppConfig.pendingCommand = ip;
    				   else
    					   AppConfig.pendingCommand = "";
    			   }
    			   else
    			   {
    				   controller.hostStatus = 1;
    			   }
    		   }
    		   else
    		   {
    			   controller.hostStatus = -1;
    			   String ip = StringUtils.getLocalIp();
    			   if ( ip != null )
    				   AppConfig.pendingCommand = ip;
    			   else
    				   AppConfig.pendingCommand = "";
    		   }
    	   }
    	   catch (Exception err)
    	   {
    		   String ip = StringUtils.getLocalIp();
    		   if ( ip != null )
    			   AppConfig.pendingCommand = ip;
    		   else
    			   AppConfig.pendingCommand = "";
    		   controller.hostStatus = -1;    		   
    	   }
    	   
    	   if ( controller.hostStatus != -1 ) {
    		   controller.lastHostCheckTime = System.currentTimeMillis();
    		   controller.hostFailCount = 0;
    	   } else {
    		   
    		   if ( controller.hostFailCount < 5 )
    			   controller.hostFailCount++;
    		   
    		   if ( controller.hostFailCount == 5 ) {
    			   
    			   controller.hostFailCount++;
    			   
    			   Message m = controller.timeHandler.obtainMessage();
	   				m.what = 12;
	   				m.sendToTarget();
	   				
	   				controller.hostFailNoticeTime = System.currentTimeMillis() / 1000l;    			   
    			   
    		   }

    		   if ( controller.hostFailCount >= 5 ) {
    			   
    			   long ts = (System.currentTimeMillis() / 1000l) - controller.hostFailNoticeTime;
    			   
    			   // retry the host again after half an hour
    			   if ( ts >= 1800 )
    			   {
    				   controller.hostFailCount = 0;
    				   controller.hostFailNoticeTime = System.currentTimeMillis() / 1000l;
    			   }
    		   }
    		   
    	   }
    	   
    	   Message m0 = controller.timeHandler.obtainMessage();
   			m0.what = 9;
   			m0.sendToTarget();
    	   
    	   
    	   if ( controller.lastInternetTime == 0 )
        	   controller.lastInternetTime = System.currentTimeMillis();
    	   
    	   try
    	   {
    		   String[] paras = new String[5];
    		   paras[0] = "80";
    		   paras[1] = "www.google.com";
    		   paras[2] = "www.baidu.com";
    		   paras[3] = "www.hinet.net";
    		   paras[4] = "www.fennozo.com";
    		   result = HostPinger.ping(paras);
    		   
    		   if ( AppConfig.isBusy || result[2].trim().equals("") )
    		   {
    			   controller.networkLevel = -1;
    			       			   
    			   if ( !controller.internetLost ) 
    				   controller.internetLost = true;
    		   }
    		   else
    		   {
    			   long ts = Long.parseLong(result[2]);
    			   
    			   if ( ts < 100 ) {
    				   controller.networkLevel = 0;
    			   } else if ( ts >= 100 && ts < 200 ) {
    				   controller.networkLevel = 1;
    			   } else if ( ts >= 200 && ts < 500 ) {
    				   controller.networkLevel = 2;
    			   } else if ( ts >= 500 && ts < 1200 ) {
    				   controller.networkLevel = 3;    				
    			   } else if ( ts >= 1200 ) {
    				   controller.networkLevel = 4;    
    			   }
    			   
    			   if ( controller.internetLost ) {
    				   StringUtils.getInstance().startBackgroundTask();    		
    				   
    				   controller.internetLost = false;
    			   }
    		   }
    	   }
    	   catch (Exception err)
    	   {
    		   controller.networkLevel = -1;
    	   }
    	    	  	   
    	   long fts = 0;
    	   
    	   if ( controller.networkLevel != -1 )
    	   {
    		   controller.lastInternetTime = System.currentTimeMillis();
    		   
    		   if ( controller.offlineNotified ) {
    			   controller.offlineNotified = false;
    			   
    			   Message m2 = controller.timeHandler.obtainMessage();
       	   			m2.what = 11;
       	   			m2.sendToTarget();
    		   }
    	   }
    	   else
    	   {
    		   fts = System.currentTimeMillis() - controller.lastInternetTime;
    		   if ( fts > 30000 && !controller.offlineNotified ) {
    			   controller.offlineNotified = true;
    			   
    			   Message m1 = controller.timeHandler.obtainMessage();
	   				m1.what = 10;
	   				m1.sendToTarget(); 
    		   }
    	   }
    	   
    	   Message m = controller.timeHandler.obtainMessage();
	   		m.obj = controller.networkLevel;
	   		m.what = 8;
	   		m.sendToTarget();   
 
}
}
