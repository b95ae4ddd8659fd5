/*
 * On a playback error, hides the video view and returns false, which leaves the error unhandled so
 * the platform's default error handling still runs.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.VideoView;

class VideoErrorListener implements MediaPlayer.OnErrorListener {
	final VideoPlayHandler handler;
	private final VideoView videoView;

	VideoErrorListener(VideoPlayHandler handler, VideoView videoView) {
		this.handler = handler;
		this.videoView = videoView;
	}

	public boolean onError(MediaPlayer player, int id, int timeout) {
		videoView.setVisibility(View.GONE);
		return false;
	}
}
