/*
 * A tap on the face restarts speech recognition if it is not listening. If a conversation is
 * awake, the tap ends it with a short spoken reply. It then requests a face redraw through
 * toggleArmState, and nothing happens while AppConfig.voiceService is null.
 */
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
				AppConfig.voiceService.startRecognizer();
			}
			
        	if (AppConfig.voiceService.awake) {
        		AppConfig.voiceService.awake = false;

                if(AppConfig.speechManager != null) {
                	AppConfig.speechManager.play("好的,有事再叫我!");
                }
    		}
			
			AppState.getInstance().toggleArmState();
		}
	}
}
