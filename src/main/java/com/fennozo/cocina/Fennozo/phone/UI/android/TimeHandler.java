/*
 * Applies UI updates on its looper for messages from timers and worker threads, dispatching on
 * msg.what. Code 0 redraws the date, hour, minute and device name and checks the update time. Code
 * 1 redraws the arm button, 3 and 4 update and cancel the shared AppState.dialog, and 5 and 6 hide
 * and show the loading view. Code 7 shows the busy dialog, 8 sets the network icon, 9 shows the
 * pending command, 12 replaces the dialog with a reopen-network prompt, and 100 shows a toast.
 * Codes 1 through 9 form one else-if chain, while 0, 12 and 100 are tested separately.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.text.SimpleDateFormat;

	class TimeHandler extends Handler {
		final AppState owner;
		
		TimeHandler(AppState owner)
		{
			this.owner = owner;
		}
		
		@Override
		@SuppressWarnings("deprecation")
		public void handleMessage(Message msg) {
			
			if(msg.what == 0)
			{
				// Several branches use owner.activity without a null check, so they depend on init
				// having run.
				TextView timeViewDate = (TextView)owner.activity.findViewById(R.id.timeViewDate); // 日期显示
				
				if(timeViewDate != null)
				{
				     // The size 15·textScale is truncated to an int; for example, 15 × 0.6 = 9.
				     timeViewDate.setTextSize((int)(15 * owner.textScale));
					
				     SimpleDateFormat s = new SimpleDateFormat("yyyy/MM/dd");
					
			   	     String date = StringUtils.getInstance().formatDateInZone(StringUtils.getInstance().statusText, s);
					
					 // An empty dateLabel falls back to "Date", and the label and the date are
					 // separated by a CR-LF line break.
					 timeViewDate.setText((owner.dateLabel.equals("") ? "Date" : owner.dateLabel) + "\r\n" + date);
				}
				
				
				TextView tvH = (TextView)owner.activity.findViewById(R.id.timeViewH); // 时显示
				
				String hs = "";
				
				if(tvH != null)
				{					
					// The hour and minute boxes are 50·scale px square, 90 px at scale 1.8, with
					// text at 22·textScale truncated to an int, which gives 13 at 0.6.
					tvH.getLayoutParams().width = (int)(50 * owner.scale);
					tvH.getLayoutParams().height = (int)(50 * owner.scale);
					
					tvH.setTextSize((int)(22 * owner.textScale));
					
				    SimpleDateFormat s = new SimpleDateFormat("HH");
					
				     hs = StringUtils.getInstance().formatDateInZone(StringUtils.getInstance().statusText, s);
					 
					tvH.setText(hs);
					
				}

				TextView tvm = (TextView)owner.activity.findViewById(R.id.timeViewm); // 分显示
				
				String ms = "";
				
				if(tvm != null)
				{	
					tvm.getLayoutParams().width = (int)(50 * owner.scale);
					tvm.getLayoutParams().height = (int)(50 * owner.scale);
					
					tvm.setTextSize((int)(22 * owner.textScale));
					
				    SimpleDateFormat s = new SimpleDateFormat("mm");
					
			         ms = StringUtils.getInstance().formatDateInZone(StringUtils.getInstance().statusText, s);
					
			         // Compared with the text still on screen before it is overwritten, so the
			         // value is true on every refresh after the first one in a given minute.
			         owner.minuteUnchanged = tvm.getText().toString().equals(ms);
					 
			         tvm.setText(ms);
				}
				
				// Calls checkUpdate(false) once, when the clock first shows alarmHour:alarmMinute,
				// for example 3:17; later refreshes in that minute see minuteUnchanged set. If the
				// hour or minute view is missing, hs or ms stays empty, parseInt throws, and the
				// check is skipped without notice.
				try  // 检测比较闹钟分钟时间
				{ 
					int h = Integer.parseInt(hs);
					int m = Integer.parseInt(ms);
					
					if(h == owner.alarmHour && m == owner.alarmMinute && !owner.minuteUnchanged)
					{
						StringUtils.getInstance().checkUpdate(false);
					}
					
				}
				catch(Exception e)
				{
					
				}
				
				TextView ipview = (TextView)owner.activity.findViewById(R.id.ipview); // IP显示
				
				if(ipview != null)
				{
					ipview.setTextSize((int)(22 * owner.textScale));
					ipview.setText(AppConfig.deviceName);
				}
			}
			
			if(msg.what == 1)
			{
				ImageView arm = (ImageView)owner.activity.findViewById(R.id.armView); // 更新状态显示
		  	   
				// Keeps AppState.armed in step with autoRefresh each time the button is redrawn.
				owner.armed = StringUtils.getInstance().autoRefresh;
				
				if(arm != null)
				{
					if(StringUtils.getInstance().autoRefresh)
					{
						
						arm.setBackgroundResource(R.drawable.armani); // 警戒动画
						arm.setVisibility(View.VISIBLE);
						
						// Starts the image drawable's frame animation, deferred through post, only
						// when the image has a drawable.
						final AnimationDrawable frameAnimation = (AnimationDrawable)arm.getDrawable();

						if(frameAnimation != null)
						{
							 frameAnimation.setCallback(arm);
							 frameAnimation.setVisible(true, true);

							 arm.post(new ArmViewAnimationStarter(this, frameAnimation));  
						}
					}
					else
					{
						arm.setBackgroundResource(R.drawable.disarmani); // 解除动画
					}
				}
			}
			
			else if(msg.what == 3 && owner.dialog != null && msg.obj != null) {
				// Shows the countdown value posted by arm's worker thread.
				owner.dialog.setMessage((String)msg.obj);
			}
			
			else if(msg.what == 4 && owner.dialog != null) {
				// Cancels whichever dialog is current, which may belong to the countdown or to
				// another flow.
				owner.dialog.cancel();
			}
			
			else if(msg.what == 5)
			{
				View loading = owner.activity.findViewById(R.id.loading);
				if(loading != null) {
					loading.setVisibility(View.GONE);
				}
			}
			
			else if(msg.what == 6)
			{
				View loading = owner.activity.findViewById(R.id.loading);
				if(loading != null) {
					loading.setVisibility(View.VISIBLE);
				}
			}
			
			else if(msg.what == 7)
			{
				// Reuses the shared dialog when possible; if none exists, or showing it throws, a
				// fresh loading dialog is built on the current activity and shown.
				if(owner.dialog != null) {
					try
					{
					   owner.dialog.show();
					}
					catch(Exception e)
					{
						owner.dialog = StringUtils.createMessageDialog(owner.activity, owner.activity.getResources().getText(R.string.loading).toString(), true);
						owner.dialog.show();
					}
				}
				else
				{
					owner.dialog = StringUtils.createMessageDialog(owner.activity, owner.activity.getResources().getText(R.string.loading).toString(), true);
					owner.dialog.show();
				}
			}
			
			else if(msg.what == 8) // 网络显示
			{
		       
				ImageView networkTV = (ImageView)owner.activity.findViewById(R.id.b_refresh); // 网络显示
				
				if( networkTV != null)
				{
					// msg.obj must be an Integer. Values 0 to 4 pick the matching quality icon,
					// and any other value, such as -1, picks the fallback icon.
					int signal = (Integer)msg.obj;

			        int wiFiSignalResource = R.drawable.networkquality_d;
			        
			        switch(signal) {
			        	case 0:
			        		wiFiSignalResource = R.drawable.networkquality_0;
			        		break;
			        	case 1:
			        		wiFiSignalResource = R.drawable.networkquality_1;
			        		break;
			        	case 2:
			        		wiFiSignalResource = R.drawable.networkquality_2;
			        		break;
			        	case 3:
			        		wiFiSignalResource = R.drawable.networkquality_3;
			        		break;
			        	case 4:
			        		wiFiSignalResource = R.drawable.networkquality_4;
			        		break;
			        	default:
			        		wiFiSignalResource = R.drawable.networkquality_d;
			        		break;
			        }
			        
			        // Decoded as RGB_565, which uses two bytes per pixel rather than the four of
			        // ARGB_8888.
			        InputStream is = owner.activity.getResources().openRawResource(wiFiSignalResource);
					BitmapFactory.Options Opt = new BitmapFactory.Options();
					Opt.inPreferredConfig = Bitmap.Config.RGB_565;   
					Opt.inPurgeable = true;
					Opt.inInputShareable = true;
			        Bitmap myImg = BitmapFactory.decodeStream(is, null, Opt);						
					networkTV.setImageBitmap(myImg);
				}
			}
			
			else if(msg.what == 9 && owner.activity != null) // ipview
			{

				TextView ipview = (TextView)owner.activity.findViewById(R.id.ipview); // IP显示
				
				if(ipview != null) {
					
					// The text is replaced only when a pending command is set, but the size is
					// reapplied either way.
					String command = AppConfig.pendingCommand; // 显示命令 
					
					if(command != null)
					{
						ipview.setText(command);
					}
					
					ipview.setTextSize(22 * owner.textScale);
				}
			}
			
			int what = msg.what;
			int lastWhat = msg.what;
			
			if(msg.what == 12) // 重启wifi
			{
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(owner.activity);
				alertDialogBuilder.setMessage(R.string.reopennetwork);
				
		        // Any showing dialog is cancelled, and owner.dialog then points at this prompt, so
		        // later what-3 and what-4 messages act on it.
		        if (owner.dialog != null && owner.dialog.isShowing()) {
		        	owner.dialog.cancel();
		        }
		        
		        owner.dialog = alertDialogBuilder.create();
				
				final DialogInterface.OnClickListener confirmClickListener = new ReopenNetworkListener(this);
				
				owner.dialog.setTitle(R.string.message);
				// setButton2 puts the confirm text on the dialog's second (negative) button;
				// pressing it runs ReopenNetworkListener, which starts an IdleTask.
				owner.dialog.setButton2(owner.activity.getResources().getString(R.string.confirm), confirmClickListener);
				owner.dialog.show();
			}
			
			
			if(msg.what == 100)
			{
				if(msg.obj != null){
					// A null obj is ignored; otherwise the string appears as a short toast on the
					// owner's activity.
					Toast.makeText(owner.activity, (String)msg.obj, Toast.LENGTH_SHORT).show();
				}
			}

		}
	};
