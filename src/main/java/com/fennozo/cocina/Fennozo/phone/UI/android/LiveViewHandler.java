/*
 * Applies coded messages from CameraViewer's background workers to the viewer's views on the
 * handler's thread. Code 0, sent by CameraLoader once control URLs exist, wires touches to a fling
 * detector. Code 1 carries a decoded frame from MjpegStreamer. Codes 2 and 3 set the status text
 * from a timestamp or a plain string. Code 5 carries the recording flag from
 * RecordingStatusChecker.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

class LiveViewHandler extends Handler {
    final CameraViewer owner;

    LiveViewHandler(CameraViewer viewer) {
        this.owner = viewer;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            owner.imageView.setOnTouchListener(new PreviewTouchListener(owner));
            owner.imageView.setFocusable(true);
            owner.imageView.setClickable(true);
            owner.imageView.setLongClickable(true);
            owner.gestureDetector = new GestureDetector(new FlingGestureListener(owner));
        }
        if (msg.what == 1) {
            owner.enabled = true;
            if (owner.imageView != null) {
                Bitmap bm = (Bitmap) msg.obj;
                owner.imageView.setImageBitmap(bm);
                owner.imageView.invalidate();
                // Recycles and removes every bitmap kept from earlier frames before storing the
                // new one, so the list ends with only the frame now on screen.
                while (owner.bitmaps.size() > 0) {
                    if (owner.bitmaps.get(0) != null) {
                        owner.bitmaps.get(0).recycle();
                    }
                    owner.bitmaps.remove(0);
                }
                owner.bitmaps.add(bm);
            }
            // The status text is refreshed from statusText only while ready is false;
            // MjpegStreamer clears ready at the start of its run.
            if (!(owner.ready || owner.textView == null)) {
                owner.textView.setText(" [" + StringUtils.getInstance().formatDateTime(StringUtils.getInstance().statusText) + "]");
            }
        }
        if (msg.what == 2 && owner.textView != null) {
            String statusFilePath = (String) msg.obj;
            // The payload is parsed as yyyyMMddHHmmss and shown as yyyy-MM-dd HH:mm:ss. Text that
            // fails to parse leaves the status unchanged.
            SimpleDateFormat parseFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date statusTime = null;
            try {
                statusTime = parseFormat.parse(statusFilePath);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (statusTime != null) {
                owner.textView.setText(" [" + outputFormat.format(statusTime) + "]");
            }
        }
        if (msg.what == 3 && owner.textView != null) {
            String text = (String) msg.obj;
            owner.textView.setText(" [" + text + "] ");
        }
        int tmpInt = msg.what;
        if (msg.what == 5) {
            boolean isRecording = ((Boolean) msg.obj).booleanValue();
            // A true flag swaps in the animated recording drawable and starts it; a false flag
            // shows the static drawable.
            owner.secondImageView.setBackgroundResource(isRecording ? R.drawable.recani : R.drawable.notrec);
            if (isRecording) {
                final AnimationDrawable frameAnimation = (AnimationDrawable) owner.secondImageView.getBackground();
                frameAnimation.setCallback(owner.secondImageView);
                frameAnimation.setVisible(true, true);
                owner.secondImageView.setVisibility(View.VISIBLE);
                // The start is posted rather than called here, so it runs after the view has taken
                // its new background.
                owner.secondImageView.post(new AnimationStarter(this,frameAnimation));
                return;
            }
        }
    }
}
