package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;
import android.widget.ImageView;

class ArmCountdownTask implements Runnable {

	final PhoneArmController controller;
	
	ArmCountdownTask(PhoneArmController controller) {
		this.controller = controller;
	}
	
	public void run() { 

				int istart = CameraHub.getInstance().timeoutSeconds;
				
				if (AppGlobals.speechManager != null) { 
					AppGlobals.speechManager.speak("启动保全系统中,您有" + CameraHub.numberToChinese(Long.parseLong(String.valueOf(istart)), 0) + "秒时间可以出门");					
				}
				
				
				while(istart > 0)
				{
					controller.arming = true;
				
					if ( controller.armDialog != null && controller.armDialog.isShowing() )
					{
						Message m = new Message();
						m.obj = String.valueOf(istart);
						m.what = 3;
						controller.uiHandler.sendMessage(m);
					}
					
					istart--;
					
					if ( (istart == 20 || istart == 10) ) {
						if (AppGlobals.speechManager != null) 
							AppGlobals.speechManager.speak("还有" + (istart == 20 ? "二十" : "十") + "秒正式启动保全");												
					}
					
					try {
						Thread.sleep(1000);
					} catch (Exception e) { }
				}
				
				controller.arming = false;
				
				CameraHub.getInstance().autoRefresh = !CameraHub.getInstance().autoRefresh;				
				if ( CameraHub.getInstance().searchHelper != null )
					CameraHub.getInstance().searchHelper.getState().autoRefresh = CameraHub.getInstance().autoRefresh;												
				
				if (AppGlobals.speechManager != null) 
					AppGlobals.speechManager.speak("保全系统警戒开始");
				
				Message m = new Message();
				m.what = 4;
				controller.uiHandler.sendMessage(m);
				
				ImageView img = (ImageView) PhoneArmController.getInstance().activity.findViewById(R.id.armView);
				if ( img != null ) {
					Message m2 = new Message();
					m2.what = 1;
					m2.obj = img;
					controller.armViewHandler.sendMessage(m2);
				}
	}
	}
