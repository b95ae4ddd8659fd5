/*
 * On message code 1, switches IPCamActivity from its camera grid to one enlarged camera; the
 * payload is the tapped image view. Every cell is first shrunk to half the measured cell size and
 * hidden, and the cell holding the tapped view is then given the full size and shown. Each listed
 * player whose image view is not the tapped one has its stream stopped. imageViews and cellLayouts
 * are read with the same index, so their entries must line up one to one.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.RelativeLayout;

class ThumbnailLayoutHandler extends Handler {
    final IPCamActivity activity;

    ThumbnailLayoutHandler(IPCamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            for (int i = 0; i < this.activity.imageViews.size(); i++) {
                ImageView imgView = (ImageView) this.activity.imageViews.get(i);
                RelativeLayout layout = (RelativeLayout) this.activity.cellLayouts.get(i);
                // With a measured size of 800 by 600, each cell becomes 400 by 300 and the chosen
                // one 800 by 600. Integer division drops odd pixels.
                imgView.getLayoutParams().width = this.activity.cellWidth / 2;
                imgView.getLayoutParams().height = this.activity.cellHeight / 2;
                imgView.setVisibility(8);
                layout.getLayoutParams().width = this.activity.cellWidth / 2;
                layout.getLayoutParams().height = this.activity.cellHeight / 2;
                layout.setVisibility(8);
                ImageView clickedImgView = (ImageView) msg.obj;
                if (clickedImgView == imgView) {
                    imgView.getLayoutParams().width = this.activity.cellWidth;
                    imgView.getLayoutParams().height = this.activity.cellHeight;
                    imgView.setVisibility(0);
                    layout.getLayoutParams().width = this.activity.cellWidth;
                    layout.getLayoutParams().height = this.activity.cellHeight;
                    layout.setVisibility(0);
                }
                if (this.activity.players.size() > i) {
                    CameraViewer.getInstance().frameStep = 1;
                    if (((CameraViewer) this.activity.players.get(i)).getImageView() != clickedImgView) {
                        ((CameraViewer) this.activity.players.get(i)).stopStream(false);
                    }
                }
            }
        }
    }
}
