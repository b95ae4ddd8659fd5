package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Single shared viewer that shows camera frames in imageView. It streams through an "IPCAM"
 * RemoteSession session with a broadcast receiver, or through an MjpegStreamer thread.
 */
public class CameraViewer {
 
	private static CameraViewer instance = null;
	CameraInfo camera;
    ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
    int frameStep=1;
        
    Timer timer=new Timer();	
    TimerTask task=null;
    ImageView imageView=null;
    ImageView secondImageView = null;
    TextView textView=null;
    Message message;
    
    Thread thread=null;
    boolean canPlay=false;
    // ready: set false when a stream starts; enabled: set once a frame has been shown.
    boolean ready=false;
    boolean enabled=false;
    ConnectionInfo worker = null;
    boolean nativeMode=true; 
    
    HttpRequester requester=null;
    String user="";
    String password="";
    String url=""; 
    
    boolean zL=false;  
    GestureDetector gestureDetector=null;
    
    /**
     * Bound to the Looper of the thread that creates the viewer. Frames from worker threads are
     * posted here so that setImageBitmap runs there. what==1 carries a Bitmap.
     */
    Handler handler=new LiveViewHandler(this);

    public static CameraViewer getInstance() {
        if (instance == null) {
            instance = new CameraViewer();
        }
        return instance;
    }
	
	/**
	 * decodeByteArray returns null for undecodable data, which clears the view.
	 */
	void showFrame(byte[] bt){
		Bitmap bitmap=BitmapFactory.decodeByteArray(bt, 0, bt.length);		 
	    message=handler.obtainMessage();     
		message.obj=bitmap;
		message.what=1;
	    message.sendToTarget();   
	}
	RemoteSession natSession=null;
	/**
	 * When not in debug mode, the session connect is tried twice, one second apart. On success the
	 * method returns without starting MjpegStreamer. On failure the inner port is applied and the
	 * streamer is used.
	 */
	final void connectStream(String u,String p,String f){
	  url=u;
      if(AppConfig.debugMode==false){
    	  
    		  
        boolean nat=true;

        natSession=new RemoteSession(StringUtils.getInstance().appContext,
	                       (AppConfig.lastError.trim().equals("") ? "|" : AppConfig.lastError)+"|"+AppConfig.deviceId+"|"+AppConfig.deviceKind,
        	                "IPCAM");

        if(natSession!=null){
	       if(natSession.tryConnect()==false){
	    	   if(natSession!=null){
	    		   natSession.close();
	    	       natSession=null;
	    	   }
	    	   
	    	  try {
	               Thread.sleep(1000);
              } catch (Exception e1) {}  
	    	   
		       natSession=new RemoteSession(StringUtils.getInstance().appContext,
	                                      (AppConfig.lastError.trim().equals("") ? "|" : AppConfig.lastError)+"|"+AppConfig.deviceId+"|"+AppConfig.deviceKind,
	                                      "IPCAM"); 
		       if(natSession.tryConnect()==false) nat=false;
	       }
	       if(nat==true){
    	      // u was built with the port in use before the session's id replaces it.
    	      String base="http://"+AppConfig.hostAddress+":"+AppConfig.portNumber;
    	      AppConfig.portNumber=""+natSession.sessionId;
    	      
    	      if(u.indexOf(base)>=0){
		         String path=StringUtils.replaceAll(u,base,""); 
		  
		         boolean res=natSession.requestStream(path,
				                        StringUtils.encodeBase64(AppConfig.userName+":"+AppConfig.password));  
                      
                 Log.e("$$$$$$$$$",path+"="+res);
            
                 AppState.getInstance().showToast((""+res)+"==start rec=="+path); 
		         // The receiver is registered once, and stopStream unregisters it.
		         if((res==true)&&(receiver==null)){ 
        			receiver=new StunReceiver(this);
        			StringUtils.getInstance().appContext.registerReceiver(receiver, 
        					new IntentFilter("org.fennozo.STUN.CAM.data"));  
		         }
    	      }
       
       	      // A connected session returns here whether or not a stream was requested.
       	      return;
	       }
		   else{
	    	  Log.e("CAM NAT GO","===Fail");
              if(natSession.innerPort.equals("")==false){
                String[] rec=StringUtils.splitString(natSession.innerPort, ":");  
   
                if(rec.length>=2){
   	              AppConfig.hostAddress=rec[0];
   	              AppConfig.portNumber=rec[1];
                }
              }
                  
              natSession.close();
              natSession=null;
	       }
        }
      }      
	  	
  	    thread =new Thread(new MjpegStreamer(this,p,f));
  	    thread.start();	 
 	}
 	
 	private BroadcastReceiver receiver=null;
 	
	final View.OnTouchListener createTouchListener(){
		return new View.OnTouchListener(){
			boolean mDown=false;
			int xDown=0;
			int yDown=0;
			boolean isMoving=false;

			// Only ACTION_DOWN is consumed. Returning false for other events lets other handlers
			// see them.
			public boolean onTouch(View v, MotionEvent event) { 
					  if(event.getAction()==MotionEvent.ACTION_DOWN){
	           	   	      mDown = true;
	           	   	      xDown=(int)event.getRawX();
	           	   	      yDown=(int)event.getRawY();

	           	   	      isMoving=true;  
	           	   	      Log.w("$$Camv","$Down!! ["+yDown+"] "); 
	           	   	      return true; 
					  }else            
					  if((event.getAction()==MotionEvent.ACTION_UP)&&(isMoving==true)){
	           	   	      isMoving=false;
	           	   	      mDown =false;

	           	   	      Log.w("$$Camv","$up!! ["+yDown+"] "); 
					  }
					  
					  return false;
			}}; 
	}
	  
	public void setImageView(ImageView iv){
		imageView=iv;
	}
	
	public void setTextView(TextView tv){
		textView=tv;
	}	
 
	public void schedulePolling(String camid){
        task = new RecordingPollTask(this, camid);
        // The first poll runs after 1 s, then every 60 s.
        timer.schedule(task, 1000,60000);   
	}
	
	public void startRecording(String cam_id,String timestamp){
        canPlay=true;
		AppState.getInstance().showToast("==start rec==");
	    connectStream("http://"+AppConfig.hostAddress+":"+
                      AppConfig.portNumber+"/cgi-bin/GetRecImage.cgi?id="+cam_id+"&f="+timestamp,
                      AppConfig.userName,
                      AppConfig.password);   
	} 
	
	public void startStream(String u,String p,String f){
		canPlay = true;  
	    connectStream(u,p,f);
	}
	
	public void stopStream(boolean clean){
		Log.w("$$$$$$$$$$$$$$"," CCCCCCCam Stop");
        canPlay=false;
        
        if(thread!=null){
   		    // canPlay is cleared before the interrupt.
   		    thread.interrupt();
		    thread=null;
        }        
       if(natSession!=null){
           natSession.close();
    	   natSession=null;
       }
        
       if(receiver!=null){
           StringUtils.getInstance().appContext.unregisterReceiver(receiver);
           receiver=null;
       }
   
       if(task!=null) task.cancel();
       
       if(clean==true){
          // Recycles every cached bitmap from the front until the list is empty.
          if(bitmaps!=null){ 
             while (true){
      	      if (bitmaps.size()>0){
      		     if(bitmaps.get(0)!=null) ((Bitmap)bitmaps.get(0)).recycle();
      	          bitmaps.remove(0);
      	      }else break;
             }
          }
       }
	} 
	
    public byte[] fetchJpegFrame(CameraInfo cam)  
    {  
    	String cacheValue=StringUtils.getInstance().getCamUrl(cam.zid,true).trim();  
        // The cached value is two lines, the auth value and then host/path without a scheme, so
        // rec needs at least two entries.
        String[] rec=StringUtils.splitString(cacheValue, "\n"); 
        
    	String url="http://"+rec[1];   
        String ahVal=rec[0];
    	
		HttpURLConnection con=null;
		InputStream is=null;
		try {
            URL _url = new URL(url);
            con = (HttpURLConnection) _url.openConnection();
            // Base64 of ":" means an empty user and password, so no header is sent.
            if(StringUtils.decodeBase64(ahVal).trim().equals(":")) ahVal="";
            if (!ahVal.equals("")){con.setRequestProperty("Authorization","Basic "+ahVal); } 

            con.setRequestProperty("Connection","Keep-Alive");
            con.connect();
            is = con.getInputStream();

            ByteArrayOutputStream baos=new ByteArrayOutputStream(); 
            // i0 counts matched start-marker bytes (0 to 2), and e0 counts end-marker bytes.
            int i0=0; 
            int e0=0;
            // JPEG start (FF D8) and end (FF D9) markers
            int[] hd={0xff,0xd8}; 
            int[] ed={0xff,0xd9}; 
            
            while(true)
            {
                 byte[] bitmap=new byte[1024];
                 int size=is.read(bitmap);

                 // The stream ended without a complete frame, so the buffer is dropped and null is
                 // returned.
                 if(size==-1){
                     baos.reset();
                     baos.close();
                     if(is!=null) is.close();
                     break;
                 }
                 for(int i=0;i<size;i++){
                     int e=bitmap[i];

        	         // Java bytes are signed. Adding 256 maps, for example, (byte)0xd8 = -40 to
        	         // 216 so it can be compared with the markers.
        	         if(e<0) e+=256;

                     if(i0<2){
                    	 if(e==hd[i0]){
                    		 i0++;
                    		 
                     	     baos.write(e);
                    	 }else{
                    		 baos.reset();
                    	     if (!((i0==1)&&(e==hd[0]))){
                    		    i0=0; 
                    		 }else baos.write(e);
                    	 }
                    }else{
                    	// A repeated FF keeps e0 at 1, so FF FF D9 still ends the frame.
                    	if(e==ed[e0])  
                        {
                    	   e0++;  
                        }else
                        if ((e0==1)&&(e==ed[0])){
                    	   
                        }else e0=0;
                      
                         baos.write(e);

                         if(e0>1){
                          // Returns the first complete frame, from the start marker through the
                          // end marker inclusive.
                          return baos.toByteArray();
                         }
                    }
                 }

               } 
    		}catch(Exception ex){
    		}finally{
    			try{ if(is!=null) is.close(); }catch(Exception e2){}
    			if(con!=null) con.disconnect();
    		}
            
            // Any exception also yields null.
            return null; 
   	  }  
   
   public ImageView getImageView() {
	    return imageView;
	}  
    
    
	public void setSecondImageView(ImageView imageView) {
	    this.secondImageView = imageView;
	}
	
	/**
	 * Polling starts only when a second image view is set. Loading runs on a new thread.
	 */
	public void startCamera(CameraInfo cam){
	    this.camera=cam;
	    
	    
        if(secondImageView!=null){
 		   schedulePolling(cam.zid);
        }
		
	    Thread mTread=new Thread(new CameraLoader(this,cam));
	    mTread.start();	
	}
	
	public void sendCommand(String cmd)
	{
	   String fullUrl="http://"+AppConfig.hostAddress+":"+AppConfig.portNumber+cmd; 
		
	   // Request exceptions are ignored and the response is discarded.
	   if(requester!=null) {
		   try{
    	       requester.get(fullUrl);
		   }catch(Exception ex){}
	   }		
	}


	/**
	 * Restarts only when no streamer thread exists. camera must be set if secondImageView is.
	 */
	public void resume() {
		if (thread==null){
			canPlay = true;  
			
		    connectStream(this.url,this.user,this.password);
		    
            if(secondImageView!=null){
         	   schedulePolling(this.camera.zid);
            } 
            
		}
		
	}
}
