/*
 * Handles the arm button's work on the handler's looper. What 0, sent after the user confirms,
 * calls arm when autoRefresh is false and disarm when it is true. What 1 sets the button
 * background to the armed or disarmed art and, when armed, starts the frame animation.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

class ArmHandler extends Handler {
	final AppState owner;
	
	ArmHandler(AppState owner)
	{
		this.owner = owner;
	}
	
	@Override
	@SuppressWarnings("deprecation")
	public void handleMessage(Message msg) {
		
		if(msg.what == 0)  // 根据状态发送状态
		{
			if(!StringUtils.getInstance().autoRefresh)
			{
				owner.arm(); // 配置按钮标志，并处理后面的时间
			}
			else
			{
				owner.disarm(); // 配置按钮标志，并处理后面的时间
			}
		}
		
		if(msg.what == 1)
		{
			ImageView arm = (ImageView)msg.obj;
			
			if(arm != null)
			{
				arm.setBackgroundResource(StringUtils.getInstance().autoRefresh ? R.drawable.armani:R.drawable.disarmani);
				
				if(StringUtils.getInstance().autoRefresh)
				{
					final AnimationDrawable frameAnimation = (AnimationDrawable)arm.getBackground();

					if(frameAnimation != null)
					{
						 frameAnimation.setCallback(arm);
						 frameAnimation.setVisible(true, true);
						 arm.setVisibility(View.VISIBLE);

						 // Started through post, so the animation begins on a later pass of the
						 // view's queue rather than inside this handler call.
						 arm.post(new ArmStateAnimationStarter(this, frameAnimation));  
						
					}
				}
			}
		}
	}
}
