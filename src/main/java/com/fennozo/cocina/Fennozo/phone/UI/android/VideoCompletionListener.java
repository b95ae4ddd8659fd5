package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.media.MediaPlayer;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
	final VideoPlayHandler handler;

	VideoCompletionListener(VideoPlayHandler handler) {
		this.handler = handler;
	}

	/**
	 * Copies autoPlay back into voiceService.awake when the service exists, then closes the
	 * player screen.
	 */
	public void onCompletion(MediaPlayer arg0) {
		if (AppConfig.voiceService != null) {
			AppConfig.voiceService.awake = handler.activity.autoPlay;
		}
		handler.activity.finish();
	}
}
