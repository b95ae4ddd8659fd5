package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * VoiceController's main-thread handler: 0 listens again, 2 reloads the devices after a sensor is
 * lifted, 3 arms, 4 disarms, 6 opens the camera whose zid is in obj.
 */
class VoiceMessageHandler extends Handler {
	final VoiceController owner;

	VoiceMessageHandler(VoiceController owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			owner.startRecognizer();
			break;
		case 2:
			owner.reload(false);
			break;
		case 3:
			AppState.getInstance().arm();
			break;
		case 4:
			AppState.getInstance().disarm();
			break;
		case 6:
			if (StringUtils.getInstance().appContext != null) {
				Intent intent = new Intent(StringUtils.getInstance().appContext, IPCamActivity.class);
				intent.putExtra("zid", (String) msg.obj);
				intent.putExtra("data", owner.cameraResponse);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				StringUtils.getInstance().appContext.startActivity(intent);
			}
			break;
		}
	}
}
