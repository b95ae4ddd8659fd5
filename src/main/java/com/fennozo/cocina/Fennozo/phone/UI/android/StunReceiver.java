/*
 * Broadcast receiver that takes frame bytes from a byte-array extra of the intent, logs their
 * length, and hands them to the viewer's showFrame.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class StunReceiver  extends BroadcastReceiver {
    final CameraViewer viewer;

    StunReceiver(CameraViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        byte[] imageData = intent.getByteArrayExtra("org.fennozo.STUN.CAM.RECEIVE");
        Log.e("$$$$%%%%%%%$$$$$", imageData.length + "==");
        this.viewer.showFrame(imageData);
    }
}
