package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.view.View;

class FaceClickListener implements View.OnClickListener {

	final FaceHandler owner;
	
	FaceClickListener(FaceHandler owner)
	{
		this.owner = owner;
	}
	
	public void onClick(View v) {
		if(AppConfig.voiceService != null) {
			if(!AppConfig.voiceService.listening) {
				AppConfig.voiceService.startListening();
			}
			
        	if (AppConfig.voiceService.awaitingReply) {
        		AppConfig.voiceService.awaitingReply = false;

                if(AppConfig.speechManager != null) {
                	AppConfig.speechManager.reply("好的,有事再叫我!");
                }
    		}
			
			AppState.getInstance().toggleArmState();
		}
	}
}
