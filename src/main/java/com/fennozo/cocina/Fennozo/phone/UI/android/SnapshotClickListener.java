/*
 * Click listener tied to one list position. It plays click feedback, shows the loading indicator,
 * and sends the CameraRecord at that position to the activity's eventHandler as what 3. Because
 * pos is fixed when the listener is built, the click reads whatever record sits at that index in
 * items.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;
import android.view.View;

class SnapshotClickListener implements View.OnClickListener
{
    SnapshotClickListener(SurveillanceActivity activity, int pos)
    {
        this.activity = activity;
        this.pos = pos;
    }

    final SurveillanceActivity activity;
    private final int pos;

    @Override
    public void onClick(View view)
    {
        StringUtils.getInstance().playClickFeedback();
        AppState.getInstance().showLoading();
        CameraRecord cameraRecord = (CameraRecord)activity.items.get(pos);
        if(cameraRecord != null)
        {
            Message postMsg = new Message();
            postMsg.obj = cameraRecord;
            postMsg.what = 3;
            activity.eventHandler.sendMessage(postMsg);
        }
    }
}
