/*
 * Hides the loading indicator once the media player reports the video is prepared, ending the wait
 * shown while the stream loads.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.media.MediaPlayer;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
	final VideoPlayHandler handler;

	VideoPreparedListener(VideoPlayHandler handler) {
		this.handler = handler;
	}

	public void onPrepared(MediaPlayer arg0) {
		AppState.getInstance().hideLoading();
	}
}
