/*
 * Redraws the voice assistant face whenever a what-0 message arrives and an activity is set. The
 * image follows voiceService.recognizerState, and then speechManager can override it with the
 * speaking face. The face layout is visible only while voiceService is awake, and the hint text
 * and the shared logo view mirror the face. If the resulting drawable is a frame animation, a
 * posted FaceAnimationStarter starts it and a new FaceClickListener is attached, so taps come back
 * here through toggleArmState.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

	class FaceHandler extends Handler {
		final AppState owner;
		
		FaceHandler(AppState owner)
		{
			this.owner = owner;
		}
		
		@SuppressWarnings("deprecation")
		@Override
        public void handleMessage(Message msg) {

            if (msg.what == 0 && owner.activity != null) {
                ImageView faceView = (ImageView) owner.activity.findViewById(R.id.faceView);
                RelativeLayout faceLayout = (RelativeLayout) owner.activity.findViewById(R.id.faceLayout);
                TextView faceStr = (TextView) owner.activity.findViewById(R.id.faceStr);
                if (faceLayout != null) {
                    if ((AppConfig.voiceService != null))
                    {
                        if (faceView != null) {
                            {
                                {
                                    // The checks run in order and a later match overwrites an
                                    // earlier image; a state not listed leaves the current image
                                    // in place.
                                    if (AppConfig.voiceService.recognizerState
                                            .equals("onEndOfSpeech")) {
                                        faceView.setImageResource(R.drawable.think);
                                    }
                                    if (AppConfig.voiceService.recognizerState
                                            .equals("onBeginningOfSpeech")) {
                                        faceView.setImageResource(R.drawable.linter);
                                    }
                                    if ((AppConfig.voiceService.recognizerState
                                            .equals("onError")) | (AppConfig.voiceService.recognizerState
                                            .equals("onResultsProcessEnd"))) {
                                        faceView.setImageResource(R.drawable.nothear);
                                    }
                                    if (AppConfig.voiceService.recognizerState
                                            .equals("onReadyForSpeech")) {
                                        faceView.setImageResource(R.drawable.garish);
                                    }
                                }
                            }
                        }

                        // The speaking face wins over every recognizer face because this check
                        // comes last; any exception from isSpeaking is ignored, and the face stays
                        // as set above.
                        if (AppConfig.speechManager != null) {
                            if (faceView != null) {
                                try {
                                    if (AppConfig.speechManager.isSpeaking()) {
                                        faceView.setImageResource(R.drawable.speak);
                                    }
                                } catch (Exception e) {

                                }
                            }
                        }

                        // Hidden as soon as awake is false, which FaceClickListener sets when the
                        // user taps to end a conversation.
                        if (!AppConfig.voiceService.awake) { // 不等待回复时隐藏
                            faceLayout.setVisibility(View.GONE);
                        } else {
                            faceLayout.setVisibility(View.VISIBLE);
                        }

                        if (faceStr != null) {
                            faceStr.setText(AppConfig.voiceService.getListenerHint().trim());
                        }

                        // Gets the same drawable, so the logo and the face always show the same
                        // image.
                        ImageView voiceIV = IndexGridActivity.logoView;

                        if (voiceIV != null) {
                            voiceIV.setImageDrawable(faceView.getDrawable());
                        }

                        // A null drawable skips both the animation start and the click listener
                        // below.
                        final AnimationDrawable frameAnimation = (AnimationDrawable) faceView
                                .getDrawable(); // 设置动画

                        if (frameAnimation != null) {
                            frameAnimation.setCallback(faceView);
                            frameAnimation.setVisible(true, true);
                            faceView.post(new FaceAnimationStarter(this, frameAnimation));
                            // A new listener is attached on every redraw and replaces the previous
                            // one.
                            View.OnClickListener onClickListener = new FaceClickListener(this);

                            faceView.setOnClickListener(onClickListener);
                        }
                    }
                }
            }
        }
    }
