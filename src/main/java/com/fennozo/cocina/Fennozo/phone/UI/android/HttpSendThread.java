package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Starts a separate Thread that wraps this Runnable, so run() executes on runner and not on this
 * object's own thread. The worker polls hasRequest until shutdown() sets quit.
 */
public class HttpSendThread extends Thread
{
  volatile Thread runner;	  
  String url="";
  String res="";
  String user="";
  String pwd="";
  long tc=0;  //time consumed(ms)
  boolean needRes =false;
  volatile boolean running =false;
  volatile boolean hasRequest =false;
  volatile boolean quit=false;
	  
  public HttpSendThread(String u,String n){
      res="";
      url=u;
      needRes =false;
      // n must not be null. Only "1" makes the worker read the response body into res.
      if(n.equals("1")) needRes =true;
   		     
      runner=new Thread(this);
      runner.start();
  }

  // busy-waits until the running request ends or sec seconds have passed
  public String waitResponse(int sec){
	        // Time is counted in whole seconds, so a wait can end early. For example, with sec=1,
	        // starting at 10.9 s gives st=10, and the loop stops at 11.0 s, after only 0.1 s.
	        long st=System.currentTimeMillis()/1000;
	        while(this.running){
	        	long ed=System.currentTimeMillis()/1000;
	        	if((ed-st)>=sec) break;	    
	        }
	        // running is true only while the body is being read. A call made before the worker
	        // picks up the request returns the current res at once.
	        if(this.running) return "Fail:Timeout";
	        return res;
  }    
  
  public void shutdown()
  {
       quit=true;
  }

  public void sendRequest(String u,String p)
  {
       user=u;
       pwd=p;
       hasRequest =true;
  }
  
  public String waitResponseDefault(){
	        long st=System.currentTimeMillis()/1000;
	        while(this.running){
	        	long ed=System.currentTimeMillis()/1000;
	        	if((ed-st)>=5) break;	    
	        }
	        if(this.running) return "Fail:Timeout";
	        return res;
  }   
  
  
	public void run(){
	   while(!quit){
		if(hasRequest){
	    URLConnection con =null;
	    
	    long nt=System.currentTimeMillis();  
	    res="";
	    tc=-1;
	    URL u = null;
	    String auth="";
	    // A Basic header is built when either the user or the password is non-empty.
	    if(!(user.equals(""))||(!pwd.equals(""))){
          auth=StringUtils.encodeBase64Utf8(user+":"+pwd); 
	    }
		try {
            // url is expected to be at least 7 characters long here.
            if(url.toLowerCase().startsWith("http://")==false){
            	url="http://"+url; 
            }
			u = new URL(url);
		} catch (MalformedURLException e) {
			System.out.println("HttpSend Err:"+e.getMessage());
			// Failure codes are 501 for a bad URL, 502 when opening fails, and 503 when reading
			// fails. Clearing hasRequest skips the later stages.
			res="Fail:501\r\n";
			hasRequest =false;
		} 
	
		
	    if(hasRequest){
		try{
            con =u.openConnection();
            if(!(auth.equals(""))) con.setRequestProperty("Authorization", "Basic "+auth);

            con.setRequestProperty("Connection","Keep-Alive");
            con.setRequestProperty("Server","Homenest Agent");

            con.setReadTimeout(5000);
		}catch(IOException e){
			res="Fail:502\r\n"; 
			hasRequest =false;
		}		
	    }
			
		if(hasRequest && needRes && con!=null){
        DataInputStream dis = null;
        try {
        	running =true;
        	dis = new DataInputStream(con.getInputStream());
			byte buf[] = new byte[1024];
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			res="";
            while (true) {
                int n = dis.read(buf);
                if(n==-1) break;
                bos.write(buf,0,n);
            }  
            
            res=new String(bos.toByteArray());
            dis.close();
            running =false;
		} catch (IOException e1) {
			Log.w("err.1:",""+e1.getMessage());
			if(dis!=null) try { dis.close(); } catch (IOException e2) {}
			if(con instanceof HttpURLConnection) ((HttpURLConnection)con).disconnect();
			running =false;
			res="Fail:503\r\n";
		}
		}
		if(hasRequest && !needRes && con!=null){
        try {
        	con.getInputStream().close();
		} catch (IOException e1) {
			Log.w("err.1:",""+e1.getMessage());
			if(con instanceof HttpURLConnection) ((HttpURLConnection)con).disconnect();
			res="Fail:503\r\n";
		}
		}
		// tc is -1 while a request is in progress, then holds its total time in ms.
		nt=System.currentTimeMillis()-nt; 
		tc=nt;
		hasRequest =false;		          
	  }      
	} 
	this.runner.interrupt();
	this.runner=null;	
    System.out.println("HTTPSend Stopped");
    
	}  

}
