/*
 * Holds the shared UI state for the phone screens and connects worker threads to the views.
 * getInstance creates one AppState on first use; init then scales the layout from the display
 * size, wires the arm button and the hidden tap gesture on rightLogo, and starts the periodic view
 * refresh. Most view updates are posted as numbered "what" messages to timeHandler, armHandler or
 * faceHandler, which apply them on their looper. Arming and disarming run confirm dialog →
 * armHandler → arm or disarm → sendArmCommand → ArmCommandTask, and
 * StringUtils.getInstance().autoRefresh serves as the shared armed flag throughout.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.Timer;
import java.util.TimerTask;

public class AppState {
	 /**
	  * Set on the first getInstance call and reused afterwards; getInstance does no locking.
	  */
	 static AppState instance = null;
	 
	 /**
	  * Replaced in init by HttpRequester.getInstance(), so requests made after init go through the
	  * shared requester with the configured credentials.
	  */
	 HttpRequester client = new HttpRequester();
	 
	 RelativeLayout topLayout = null;
	 ViewGroup contentView = null;
	 Activity activity = null;
	 /**
	  * Shared by several flows: init's loading dialog, arm's countdown, TimeHandler's busy dialog
	  * (what 7) and its reopen-network prompt (what 12). Whichever flow assigned it last is the
	  * dialog that what-3 and what-4 messages update and cancel.
	  */
	 AlertDialog dialog = null;
	 
	 /**
	  * True only while an ArmCommandTask is sending its request; sendArmCommand refuses new
	  * commands while it is set.
	  */
	 boolean busy = false;
	 /**
	  * Copied from the autoRefresh flag each time TimeHandler handles a what-1 message.
	  */
	 boolean armed = true;
	 // 警戒倒数中
	 boolean arming = false;

	 // 网络状态检测 (NetworkStatusTask)
	 long lastHostCheckTime = 0;
	 long lastInternetTime = 0;
	 long hostFailNoticeTime = 0;
	 int hostStatus = 0;
	 int hostFailCount = 0;
	 int networkLevel = -1;
	 boolean internetLost = false;
	 boolean offlineNotified = false;

	 int screenWidth = 0;
	 int screenHeight = 0;
	 
	 /**
	  * Random update-check time, fixed once per AppState: the hour is 2 + 0..3 = 2 to 5, and the
	  * minute is 1 + 0..49 = 1 to 50. TimeHandler calls checkUpdate when the displayed clock
	  * reaches it.
	  */
	 int alarmHour  =  2 + (int) (Math.random() * 4);
	 int alarmMinute  =  1 + (int) (Math.random() * 50);
	 
	 float scale  = 1;
	 
	 float textScale  = 1;
		
	 /**
	  * Divisor for the estimated screen diagonal in inches; init derives scale and textScale from
	  * it.
	  */
	 float sampleScale  = (float) 7.6246;
	 
	 ImageView rightLogo = null;
	 
	 /**
	  * Together with clickCount, this tracks taps on rightLogo; RightLogoLongClickListener reads
	  * both values and resets the count.
	  */
	 long lastClickTime = 0;
	 int clickCount = 0;
	 
	 // 调试模式监听
	 View.OnClickListener rightLogoClickListener = new RightLogoClickListener(this);
	 
	 // 调试模式监听
	 View.OnLongClickListener rightLogoLongClickListener = new RightLogoLongClickListener(this);
	 
	 String dateLabel = "";
	 
	 /**
	  * java.util.Timer runs all its tasks on one background thread, so the view refresh and the
	  * network task use separate timers and cannot delay each other.
	  */
	 Timer timer = new Timer();
	 
	 TimerTask timerTask = null;

	 Timer requestTimer = new Timer();
	 
	 TimerTask requestTask = null;
	 
	 /**
	  * Returns the one shared AppState, creating it on first use; the listeners and handlers here
	  * reach it either through this method or through their owner field.
	  */
	 public static AppState getInstance()
	 {
		 if(instance == null)
		 {
			 instance = new AppState();
		 }
		 
		 return instance;
	 }
	
	 public int state = -1;
	 
	 public boolean active = false;

	 int touchX = 0;
	 int touchY = 0;
	 
	 long touchDownTime = 0;
	 long touchUpTime = 0;
	 long touchMoveTime = 0;
	 boolean touching = false;
	 int touchMoveCount = 0;
	 boolean touchHandled = false;
	 
    /**
     * Expects the activity's content view to be set already, because every view lookup uses
     * findViewById and a missing view is skipped without error.
     */
    public void init(final Activity act)
    {
    	Display display = ((WindowManager)  act.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    	
    	screenWidth = display.getWidth();
    	
    	screenHeight = display.getHeight();
    	
        DisplayMetrics dm = new DisplayMetrics();  
        act.getWindowManager().getDefaultDisplay().getMetrics(dm);  
      
        int wd = dm.widthPixels;
        int hd = dm.heightPixels;
        
        double x  = Math.pow(wd,2);
        double y  = Math.pow(hd,2);
        
       
        float density = dm.density;
        int densityDpi = dm.densityDpi;
        
        // Estimates the diagonal in inches from pixel size and density. For 1080×1920 at density
        // 3.0, sqrt(1080² + 1920²) ≈ 2202.9 px, and dividing by 160 × 3 = 480 gives about 4.59
        // inches.
        double screenInches = Math.sqrt(x+y)/(160 * density);

        // scale includes density because it sizes views in pixels; textScale leaves density out
        // because TextView.setTextSize(float) works in scaled units. In the example, textScale ≈
        // 4.59 / 7.6246 ≈ 0.60 and scale ≈ 1.81.
        scale = ((float)(screenInches / sampleScale)) * density;
        
        textScale = (float)(screenInches / sampleScale);
        
        // In the example, iconSize becomes (int)180.6 = 180 px and textSize comes to about 12.0.
        AppConfig.iconSize = (int)(100 * scale);
        AppConfig.textSize = 20 * textScale;
        
        // Assigned before bindArmView, which looks up the arm button through this field.
        activity = act;
        
        // Each bar below is resized from a fixed size multiplied by scale; for example, a height
        // of 60 becomes 108 px at scale 1.8.
        topLayout = (RelativeLayout)activity.findViewById(R.id.top_Layout); //顶部位置设定
        
        if(topLayout != null)
        {
        	topLayout.getLayoutParams().height = (int)(60 * scale);
        	topLayout.getLayoutParams().width = (int)(455 * scale);
        }
        
        RelativeLayout  bottomLayout = (RelativeLayout)activity.findViewById(R.id.bottomLayout);
        
        if(bottomLayout != null)
        {
        	bottomLayout.getLayoutParams().height = (int)(70 * scale);
        }
        
        RelativeLayout  bottomLeftLayout = (RelativeLayout)activity.findViewById(R.id.bottme_left_layout);
        
        if(bottomLeftLayout != null)
        {
        	bottomLeftLayout.getLayoutParams().width = (int)(435 * scale);
        }
        
        RelativeLayout  bottomRightLayout = (RelativeLayout)activity.findViewById(R.id.bottme_right_layout);
        
        if(bottomRightLayout != null)
        {
        	bottomRightLayout.getLayoutParams().width = (int)(435 * scale);
        }
        
        RelativeLayout  bottomMidLayout = (RelativeLayout)activity.findViewById(R.id.bottme_mid_layout);
        
        if(bottomMidLayout != null)
        {
        	bottomMidLayout.getLayoutParams().width = (int)(170 * scale);
        }

        contentView = (ViewGroup)activity.findViewById(R.id.content);
        
        if(contentView != null)
        {
        	contentView.getLayoutParams().width = wd;
        }
      
        // Prebuilt loading dialog that TimeHandler shows for what 7 while a command is still
        // running.
        dialog = StringUtils.createMessageDialog(activity, activity.getResources().getText(R.string.loading).toString(), true);

        rightLogo = (ImageView)activity.findViewById(R.id.right_logo);
       
        if(rightLogo != null)
        {
        	rightLogo.setOnClickListener(rightLogoClickListener);
        	rightLogo.setOnLongClickListener(rightLogoLongClickListener);
        }

    	new HttpRequester();
    	
    	// Credentials are copied into the shared requester here and again on each fetchStatus
    	// call, so later changes to AppConfig take effect on the next fetch.
    	client= HttpRequester.getInstance();
    	client.user = AppConfig.userName; // 用户名
    	client.pwd = AppConfig.password;

    	StringUtils.getInstance().addActivity(act);
		bindArmView(act);
		     
		// Started last, after the views and the dialog exist.
		startTimeUpdates(); // 时间显示
    }
    
    /**
     * Pads top and bottom by 70·scale + 10 px; at scale 1.8 that is 126 + 10 = 136 px.
     * applyListPadding applies the same padding to a ListView.
     */
    public void applyPadding(View view) { //列表或网格
    	int padding = (int)(70 * scale);
    	view.setPadding(0, padding+10, 0, padding+10);
    }
    
    public void applyListPadding(ListView view) {
    	int padding = (int)(70 * scale);
    	view.setPadding(0, padding+10, 0, padding+10);
    }
    
    /**
     * Items in the first row (index below AppConfig.maxItemsPerRow) get a square image of 70·scale
     * + 10 px, pushed down by the same margin. Later items instead centre the label under the view
     * with id ib. Every holder then gets the shared text size, and its image width is overwritten
     * with AppConfig.iconSize, so the final width differs from the square set above.
     */
    public void layoutItem(GridViewHolder holder, int index) {
    	if(index < AppConfig.maxItemsPerRow) {
        	int size = (int)(70 * scale);
        	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size + 10, size+10);
        	params.topMargin = size+10;
        	params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        	if(holder != null && holder.image != null)
    		{
            	holder.image.setLayoutParams(params); // 图片
    		}
    	} else {
    		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    		params.topMargin = (int)(20* scale);
    		params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
    		params.addRule(RelativeLayout.BELOW, R.id.ib);
    		if(holder != null && holder.label != null)
    		{
        		holder.label.setLayoutParams(params);
    		}
    	}
    	
    	if(holder != null)
    	{
			if(holder.label != null)
			{
				holder.label.setTextSize(AppConfig.textSize);
			}
			
			if(holder.image != null)
			{
				holder.image.getLayoutParams().width = AppConfig.iconSize;

			}
    	}
    }

    /**
     * Trims the label; TimeHandler shows "Date" instead when the label is empty.
     */
    public void setDateLabel(String d)
	{
		dateLabel = d.trim();
	}
    

    /**
     * Created in a field initializer, so it binds to the looper of the thread that constructs
     * AppState; worker threads such as arm's countdown post here.
     */
    Handler timeHandler = new TimeHandler(this);

	/**
	 * Posts what 5, which makes TimeHandler hide the loading view; showLoading posts what 6 to
	 * show it again.
	 */
	public void hideLoading() {
        Message msm = new Message();
        msm.what = 5;
        timeHandler.sendMessage(msm);
	}

    /**
     * The lookup goes through this.activity, so that field must already be set, as init does
     * before calling here. Posting what 1 to armHandler draws the button in the armed or disarmed
     * look that matches autoRefresh.
     */
    public void bindArmView(final Activity act) // 绑定警戒点击对象
    {
    	ImageView armView = (ImageView)this.activity.findViewById(R.id.armView);
    	
    	if(armView != null) // 警戒按钮
    	{
    		armView.setOnClickListener(armClickListener);
    		
            Message hMsg = new Message();
            hMsg.what = 1;
            hMsg.obj = armView;
            armHandler.sendMessage(hMsg);
      	}
    }

	View.OnClickListener armClickListener = new ArmClickListener(this);

	/**
	 * Can be called from a worker thread: the toast appears when timeHandler processes what 100,
	 * and a null string is ignored there.
	 */
	public void showToast(String str)
	{
        Message hMsg = timeHandler.obtainMessage();
        hMsg.what = 100;
        hMsg.obj = str;
        hMsg.sendToTarget();
	}
	
	public void showLoading() {
        Message msm = new Message();
        msm.what = 6;
        timeHandler.sendMessage(msm);
	}

	private Handler faceHandler = new FaceHandler(this);

	/**
	 * Posts what 0 to faceHandler, which redraws the face from the voice and speech state; no arm
	 * state changes here.
	 */
	public void toggleArmState() {
        Message msau = new Message();
        msau.what = 0;
        faceHandler.sendMessage(msau);
	}

	public void setActivity(Activity act)
	{
		activity = act;
	}

	/**
	 * Cancels any earlier ViewRefreshTask and schedules a new instance, because a TimerTask cannot
	 * be scheduled twice. The task first runs after 100 ms and then every 3000 ms.
	 */
	public void startTimeUpdates()
	{
		
		if(timerTask != null)
		{
			timerTask.cancel();
		}
		timerTask = new ViewRefreshTask(this);
		timer.schedule(timerTask, 100, 3000); // 时间刷新
	}

	/**
	 * Schedules NetworkStatusTask to run after 1 s and then every 2 s; each call adds another
	 * periodic task to requestTimer.
	 */
	public void startRequestTimer()
	{
		requestTask = new NetworkStatusTask(this);
		requestTimer.schedule(requestTask, 1000, 2000);
	}
    
    /**
     * Acts only when autoRefresh is false; otherwise it just speaks a fixed notice. Once the
     * command starts, a dialog shows "30", and a worker thread posts what 3 with 29, 28 … 0 once
     * per second. After 30 one-second sleeps, dismissDialog closes the dialog.
     */
    public void arm() {
    	
    	if(StringUtils.getInstance().autoRefresh) //如果已经是警戒了
    	{
    		if(AppConfig.speechManager != null)
    		{
    			AppConfig.speechManager.speak("保全系统已经警戒");
    		}
    	}
    	else
    	{
    		if(sendArmCommand()) // 发送命令
    		{
    			dialog = StringUtils.createMessageDialog(activity, "30", true);
    			dialog.show();
    	
    			new Thread(new Runnable() {
    				int sec = 30;
    				public void run() {
    					while (sec > 0) {
    						sec--;
    						if(dialog != null)
    						{
                                Message msm = new Message();
                                msm.what = 3;
                                msm.obj = Integer.toString(sec);
                                if (timeHandler != null) {
                                	timeHandler.sendMessage(msm); // 刷新显示时间
                                }
    						}
                            try {
    							Thread.sleep(1000);
    						} catch (InterruptedException e) {
    							e.printStackTrace();
    						}
    					}
    					
    					dismissDialog();
    				}
    			}).start();
    		}
    	}
    }

	/**
	 * Posts what 4 so that TimeHandler cancels the current shared dialog.
	 */
	public void dismissDialog() {
            Message msm = new Message();
            msm.what = 4;
            timeHandler.sendMessage(msm);
	}
	
    /**
     * Acts only when autoRefresh is true. After the command starts, autoRefresh is flipped at once
     * without waiting for the request to finish. The search service's armed flag is then synced,
     * the notice is spoken, and what 1 redraws the arm button.
     */
    public void disarm() {
    	if(!StringUtils.getInstance().autoRefresh) //如果已经解除了
    	{
    		if(AppConfig.speechManager != null)
    		{
    			AppConfig.speechManager.speak("保全系统已经解除");
    		}
    	}
    	else
    	{
    		if(sendArmCommand()) // 解除
    		{
    			StringUtils.getInstance().autoRefresh = ! StringUtils.getInstance().autoRefresh;
    			
    			if(StringUtils.getInstance().searchHelper != null)
				{
					StringUtils.getInstance().searchHelper.getService().armed = StringUtils.getInstance().autoRefresh;    					
				}
    			
    			if(AppConfig.speechManager != null)
	    		{
	    			AppConfig.speechManager.speak("保全系统已经解除");
	    		}
    			
    			ImageView armView = (ImageView)AppState.getInstance().activity.findViewById(R.id.armView);
    			
    			if(armView != null) // 警戒按钮
    			{
                    Message hMsg = new Message();
                    hMsg.what = 1;
                    hMsg.obj = armView;
                    armHandler.sendMessage(hMsg);
    			}
    		}
    	}
    }
	
    /**
     * While an ArmCommandTask is running, this sends nothing and returns false, posting what 7 to
     * show the dialog if it is hidden. Otherwise it builds the CGI URL with OP=arm when
     * autoRefresh is false and OP=unarm when it is true, starts the request on a new thread and
     * returns true. A true result means only that the request was started.
     */
    public boolean sendArmCommand() {
    	boolean  ret = false;
    		if(busy)
    		{
    			if(!dialog.isShowing())
                {
		            Message msm = new Message();
		            msm.what = 7;
		            
		            timeHandler.sendMessage(msm);
                }
    		} 
    		else 
    		{
    	    	String url = "http://" + AppConfig.hostAddress + ":" + AppConfig.portNumber + "/cgi-bin/Arm.cgi?OP=" + (!StringUtils.getInstance().autoRefresh? "arm" : "unarm");
    	    	new Thread(new ArmCommandTask(this, url)).start();
    	    	ret = true;
    		}
    	return ret;
    }
    
    
	/**
	 * Handles what 0, which runs arm or disarm, and what 1, which redraws the arm button.
	 */
	Handler armHandler = new ArmHandler(this);

    String status = "";
    String tip = "";
	/**
	 * Blocks the calling thread until the status CGI returns a reply that does not start with
	 * "fail" in any letter case, retrying at once with no delay. The raw reply is then stored in
	 * AppConfig.cachedDeviceList; because the call blocks on network I/O, it must not run on the
	 * UI thread.
	 */
	public  void fetchStatus() {
    	String url = "http://" + AppConfig.hostAddress + ":" + AppConfig.portNumber + "/cgi-bin/Get.cgi";
    	client.user = AppConfig.userName; // 用户名
    	client.pwd = AppConfig.password;
    	
    	String res = "";
    	
    	for(;;) //阻塞等待
    	{
    		res = client.get(url);
    		
    		if(res.toLowerCase().indexOf("fail") == 0)
    		{
    			continue;
    		}
    		
    		break;
    	}
	   	
    	AppConfig.cachedDeviceList = res;
	}
	
	/**
	 * Set by TimeHandler when a refresh shows the same minute as before, so the update check fires
	 * only once in the matching minute rather than on each refresh within it.
	 */
	boolean minuteUnchanged = false;
}
