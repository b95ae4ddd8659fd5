package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.util.Log;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Sends GET requests to AppConfig.hostAddress:portNumber, either through a RemoteSession session or
 * directly over HttpClient. Failures switch AppConfig modes and may reconnect. Results are body
 * text, "" or "Fail:<code>".
 */
public class HttpRequester {

	HttpEntity en=null;  
	HttpResponse httpr = null;
	HttpGet htgt = null;
	String authVal="";
	boolean auth0=false;
	String user="";
	String pwd="";
 	HttpClient htcl=null;	
 	static HttpRequester instance=null;
 	
    /**
     * Every call replaces the static instance with a new object, so callers never share state; it
     * carries the credentials last given to HttpRequester(u,p).
     */
    public static HttpRequester getInstance() {
    	instance=new HttpRequester(lastUser,lastPassword);      
        return instance;
    }
    public static HttpRequester getInstanceWithAuth(String u,String p) {
    	instance=new HttpRequester(u,p);      
        return instance;
    }
     	
 	
 	
	public HttpRequester()
	{      
		 
	}
		
	static String lastUser="";
	static String lastPassword="";

	public HttpRequester(String u,String p)
	{      
		user=lastUser=u;
		pwd=lastPassword=p;
	}
	
 	int netTimeOut=15000;  //Network Time out
	
	/**
	 * index -1 selects the accountStore session, and other values select an itemList slot. With
	 * force, the selected session is closed and replaced by a new "HTTP" RemoteSession.
	 */
	private void reconnect(int index,boolean force,String act){

		RemoteSession tmp_cam=null;
		
		tmp_cam=AppConfig.accountStore; 
		// An index past the end of itemList falls back to accountStore.
		if((index!=-1)&&(index<AppConfig.itemList.size())) tmp_cam=(RemoteSession)AppConfig.itemList.get(index);
		
		if((tmp_cam!=null)&&(AppConfig.debugMode==true)){
			  if(tmp_cam.innerPort.equals("")==false){
			     // innerPort has the form "host:port". With fewer than two parts, the address is
			     // left unchanged.
			     String[] rec=StringUtils.splitString(tmp_cam.innerPort, ":");
			     
			     if(rec.length>=2){
			        AppConfig.hostAddress=rec[0];
			        AppConfig.portNumber=rec[1];
			     }
			  }				
			
		      AppConfig.accountStore.close();
		      AppConfig.accountStore=null;
				// clear all
				int i=0;
				for(i=0;i<AppConfig.itemList.size();i++){
					RemoteSession ctmp=(RemoteSession) AppConfig.itemList.get(i);
					if(ctmp!=null){
						ctmp.close();
						ctmp=null;
						AppConfig.itemList.set(i,null);
					}
				}	
		}	
			
		// Nulling tmp_cam here makes the next block build a replacement whenever force is true.
		if((force==true)&&(tmp_cam!=null)){
			 tmp_cam.close();
			 tmp_cam=null;
		} 
		
 	    if((force==true)&&(tmp_cam==null)){
            // The second argument joins lastError (or "|" when blank), deviceId and deviceKind,
            // separated by "|".
            tmp_cam = new RemoteSession(StringUtils.getInstance().appContext,
            		                  (AppConfig.lastError.trim().equals("") ? "|" : AppConfig.lastError)+"|"+AppConfig.deviceId+"|"+AppConfig.deviceKind,
            		                  "HTTP");
    	      if(tmp_cam!=null){
                   if(tmp_cam.tryConnect()==true){
                	   AppConfig.debugMode=false;
                	   AppConfig.hostAddress=tmp_cam.hostAddress.getHostAddress();
                       // After a successful tryConnect, the session id is used as the port number.
                       AppConfig.portNumber=""+tmp_cam.sessionId;  
                   }
                   else{
                	   AppConfig.debugMode=true;
                   } 
                   
       			if(AppConfig.debugMode==true){
       					if(tmp_cam.innerPort.equals("")==false){
       					String[] rec=StringUtils.splitString(tmp_cam.innerPort, ":");
       							
       						if(rec.length>=2){
       							AppConfig.hostAddress=rec[0];
      					        AppConfig.portNumber=rec[1];
       						}   				
       						
       					}
       				
       				if(AppConfig.accountStore!=null){
       						AppConfig.accountStore.close();
       						AppConfig.accountStore=null;
       				}   
       				
       						//clear all
       					if(AppConfig.itemList.size()>0){
       						int i=0;
       						for(i=0;i<AppConfig.itemList.size();i++){
       							RemoteSession ctmp=(RemoteSession) AppConfig.itemList.get(i);
       							if(ctmp!=null){
       								ctmp.close();
       								ctmp=null;
       								AppConfig.itemList.set(i,null);
       							}
       						}	
       					}	       				
       			  }
               } 
       
           if(index==-1) { 
   		     AppConfig.accountStore=tmp_cam;
           }	
           else{
        	  // An index at or past the end appends, so the session lands at size() rather than
        	  // necessarily at index.
        	  if(AppConfig.itemList.size()<=index){  
        	     AppConfig.itemList.add(tmp_cam);                 
        	  }
        	  else{
        		 AppConfig.itemList.set(index, tmp_cam);	  
        	  }      	   
           }
		}
            
	}	
	
	public String get(String url){ 
		String value="";    
		
	   // With both modes off, the timeout drops to 500 ms. Otherwise it keeps its current value,
	   // initially 15000 ms.
	   if((AppConfig.debugMode==false)&&(AppConfig.offlineMode==false)){  
 		  netTimeOut=500;
	   }
	   else{
		   if((AppConfig.offlineMode==true)&&(AppConfig.debugMode==true)){
		      // both modes set: nothing to reconnect
		   }
		   else{
			   if(AppConfig.offlineMode==true){
		         // force is true only when there is no account session and debug mode is off.
		         reconnect(-1,((AppConfig.accountStore==null)&&(AppConfig.debugMode==false)),"Get");
			   }  			      
		   }  	   
	   }
		
		String u_bar="http://"+AppConfig.hostAddress+":"+AppConfig.portNumber; 
		// Stripping the current base lets url be either a full URL on this host or a bare path.
		// The base is then rebuilt from AppConfig.
		url=StringUtils.replaceAll(url,u_bar,"");
		
		url="http://"+AppConfig.hostAddress+":"+AppConfig.portNumber+url;
       	value= fetch(url, -1);  
	   
	   return value;
	}	
	
	/**
	 * Returns the body, "" or "Fail:<code>". index has the same meaning as in reconnect. One
	 * request at a time per instance: htcl, htgt and httpr are shared by the threads that use it.
	 */
	public synchronized String fetch(String url,int index){
        RemoteSession tmp_cam=null;		
        tmp_cam=AppConfig.accountStore;		
		String value="";
		String u_bar="http://"+AppConfig.hostAddress+":"+AppConfig.portNumber; 
		String path=StringUtils.replaceAll(url,u_bar,"");
		
		if((index!=-1)&&(index<AppConfig.itemList.size())) tmp_cam=(RemoteSession)AppConfig.itemList.get(index); 
		
        if(tmp_cam!=null){
	       // Only URLs on the current host go through the session. The reply is awaited for up to
	       // 30000 ms.
	       if(url.indexOf("http://"+AppConfig.hostAddress+":"+AppConfig.portNumber)>=0){
		          if(AppConfig.debugMode==false){
		        	  if(path.indexOf("http://")==0){}
		        	  else{
	                       long cmd_id=tmp_cam.queueRequest(path,
	            		             StringUtils.encodeBase64(AppConfig.userName+":"+AppConfig.password), 15);		   
	                       if(cmd_id!=-1){
	                    	  byte[] res=tmp_cam.waitForReply(cmd_id,30000);   
		   
                              if(res!=null){
                            	  value=(new String(res,0,res.length));
                              }
	                          else{
	                        	  // On a null reply, debugMode becomes true exactly when the
	                        	  // session reports an inner port. The URL is then rewritten to
	                        	  // that inner address for the direct request below.
	                        	  AppConfig.debugMode=!tmp_cam.getInnerPort().equals("");
	                        	  if(AppConfig.debugMode==false){
	                        		 value="Fail:601";   
	                        	  }
	                        	  else{
					                 if(tmp_cam.innerPort.equals("")==false){
					                     String[] rec=StringUtils.splitString(tmp_cam.getInnerPort(), ":");
					     
					                     if(rec.length>=2){
					                       AppConfig.hostAddress=rec[0];
					                       AppConfig.portNumber=rec[1];
					                       url="http://"+AppConfig.hostAddress+":"+AppConfig.portNumber+path; 
					                       value="";
					                     }
					                 }	                        		  
	                        	  }
	                          } 
	                       }
	                       else{
	                    	  value="";	   
	                       }
					 
	                       if(StringUtils.getInstance().searching==false) StringUtils.getInstance().startSearch(); 
					 
	                       // A non-empty reply returns here. An empty one falls through to the
	                       // direct HTTP request.
	                       if(!value.equals("")) return value;
		        	  }
		          } 
		          else{
	      	          String[] rec=StringUtils.splitString(tmp_cam.getInnerPort(), ":"); 
	     
	      	          if(rec.length>=2){
	      		        AppConfig.hostAddress=rec[0];
	      		        AppConfig.portNumber=rec[1];  
	      		        url="http://"+AppConfig.hostAddress+":"+AppConfig.portNumber+path;
	                  }
		          }
	       }
	      
	       if((AppConfig.debugMode==true)&&(tmp_cam.innerPort.equals("")==false)){
		      String[] rec=StringUtils.splitString(tmp_cam.innerPort, ":");
		     
		      if(rec.length>=2){
		         AppConfig.hostAddress=rec[0];
		         AppConfig.portNumber=rec[1];
		         url="http://"+AppConfig.hostAddress+":"+AppConfig.portNumber+path; 
		      }	
	       }
          
        }
		
        // Without a session, a direct request is made only in debug mode.
        if((tmp_cam==null)&&(AppConfig.debugMode==false)){ 
        	value ="Fail:602";
        } 
        else{
		try{
    		// htcl is reused across calls until a 200 response or an exception discards it.
    		if(htcl==null) htcl = new DefaultHttpClient();
    		
    		if(netTimeOut>0){
	    		htcl.getParams().setParameter(org.apache.http.params.CoreConnectionPNames.CONNECTION_TIMEOUT, netTimeOut);
	    		htcl.getParams().setParameter(org.apache.http.params.CoreConnectionPNames.SO_TIMEOUT, netTimeOut);
	    		
    		}
			
    		htgt = new HttpGet(url);
   	
    		if(!(user.equals(""))||(!pwd.equals(""))){
	    		htgt.setHeader("Authorization", "Basic "+StringUtils.encodeBase64(user+":"+pwd));    			
    		}

    		// When authVal is set, it replaces the user/pwd header, because setHeader overwrites.
    		if(!(this.authVal.equals("")))
  	        {
  	        	htgt.setHeader("Authorization", "Basic "+this.authVal);
  	        } 

	        httpr = htcl.execute(htgt);

	        // A direct request that completed in debug mode closes every session.
	        if(AppConfig.debugMode==true){
	        	 if(AppConfig.accountStore!=null){
				    AppConfig.accountStore.close();
				    AppConfig.accountStore=null;
			     }         
			
			     if(AppConfig.itemList.size()>0){
			         int i=0;
			         for(i=0;i<AppConfig.itemList.size();i++){
				         RemoteSession ctmp=(RemoteSession) AppConfig.itemList.get(i);
				         if(ctmp!=null){
					        ctmp.close();
					        ctmp=null;
					        AppConfig.itemList.set(i,null);
				         }
			         }	
			     }	   
	        } 

	      if (httpr.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			en = httpr.getEntity();
			
			if (en != null) {
				 value = EntityUtils.toString(en, "utf-8");
		     } 
		     else{
		    	 value="";
		     }

				//执行完就断开客户端连接
			htcl.getConnectionManager().shutdown();
			htcl=null;
			en=null;
			httpr=null;
			htgt.abort();
			htcl=null;
			htgt=null;
			
		 }
		 else{
				if((httpr.getStatusLine().getStatusCode()==HttpStatus.SC_NOT_FOUND)||
				   (httpr.getStatusLine().getStatusCode()==HttpStatus.SC_UNAUTHORIZED)){
					// 404 and 401 switch to offline mode and start a search only when auth0 is
					// set.
					if(auth0==true){
				       AppConfig.offlineMode=true;
				       if(StringUtils.getInstance().searching==false) StringUtils.getInstance().startSearch();
				       AppConfig.isFirstRun=false;
					}   
				}   
			 
				// 600 and 602 are application status codes. Case 600 falls through into the empty
				// default. An "sno" value shorter than 7 characters gets the generic message.
				switch(httpr.getStatusLine().getStatusCode())
				{    
				 case 602:
					  StringUtils.getInstance().sendMessageWithText(R.string.authErr24, ""); 
                      break;	
				 case 600: 
						String snText="";
						if(httpr.getHeaders("sno").length>0){
							snText=httpr.getHeaders("sno")[0].getValue();
						}
						
						if(snText.length()<7){
					       StringUtils.getInstance().sendMessageWithText(R.string.authErr24, "");	 
					    }
						else{
					      StringUtils.getInstance().sendMessageWithText(R.string.authErr, snText);						
						}
				 default:
				}	
			 // Every non-200 status yields "Fail:<status>".
			 value="Fail:"+httpr.getStatusLine().getStatusCode();
		 }
        } catch (IllegalArgumentException e) {
 			// On IllegalArgumentException the client is discarded and value, which is still ""
 			// here, is returned.
 			en=null;
			httpr=null;
			if(htgt!=null) htgt.abort();
			htgt=null;
			htcl=null;
 		} catch (Exception ex0) {
 			en=null;
			httpr=null;
			if(htgt!=null) htgt.abort();
			htgt=null;
			htcl=null;
 			// offlineMode was just set, so the checks below depend only on debugMode. When it is
 			// false, the session is force-reconnected.
 			AppConfig.offlineMode=true;
			if((AppConfig.offlineMode==true)&&(AppConfig.debugMode==true)){
			  }
			else{  
			 if(AppConfig.offlineMode==true){
			    reconnect(index,true,"Fail get");
			 }
			}
			
 		    if(AppConfig.debugMode==true){  
				 if(AppConfig.isScanning==true){
     		        Log.e("err url",url);	
     		        Log.e("err",ex0.toString()+"===="+user+"+=+***");
				 }
				 if(auth0==true){
			        AppConfig.isFirstRun=false;
	                if(StringUtils.getInstance().searching==false) StringUtils.getInstance().startSearch();
				 }	
			  value="Fail:Network Err";
			}else{
		      // Retries recursively against the possibly updated address. Each further failure
		      // with debugMode false reconnects and recurses again.
		      value=fetch("http://"+AppConfig.hostAddress+":"+AppConfig.portNumber+path,index);
			}
 		}
	    
	  }

		return value;
	}	
}
