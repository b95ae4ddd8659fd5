/*
 * On what=0, posted by VideoStartTask, builds a VideoView sized to the screen and inserts it at
 * index 0 of mainlay, drawing it beneath the other children. It attaches error, prepared and
 * completion listeners plus a media controller, then starts playing activity.url. The prepared
 * listener hides the loading indicator and the error listener hides the view. With an empty url
 * the view is added but nothing is loaded.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

class VideoPlayHandler extends Handler {
	final PlayVideoActivity activity;

	VideoPlayHandler(PlayVideoActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			VideoView videoView = new VideoView(activity);
			RelativeLayout rl = (RelativeLayout) activity
					.findViewById(R.id.mainlay);
			rl.setGravity(17);
			// Layout params exist only once the view is added to a parent, so addView must come
			// before the size assignments below.
			rl.addView(videoView, 0);
			if (videoView != null && (!activity.url.equals(""))) {
				videoView.getLayoutParams().height = AppState.getInstance().screenHeight;
				videoView.getLayoutParams().width = AppState.getInstance().screenWidth;
				videoView.setVisibility(View.GONE);
				videoView.setOnErrorListener(new VideoErrorListener(this,
						videoView));
				videoView.setOnPreparedListener(new VideoPreparedListener(this));
				videoView
						.setOnCompletionListener(new VideoCompletionListener(
								this));
				videoView.setMediaController(new MediaController(activity));
				videoView.setVisibility(View.VISIBLE);
				// The URI is set before start; VideoView starts playback once preparation
				// finishes, and that also fires VideoPreparedListener.
				videoView.setVideoURI(Uri.parse(activity.url));
				videoView.requestFocus();
				videoView.start();
			}
		}
	}
}
