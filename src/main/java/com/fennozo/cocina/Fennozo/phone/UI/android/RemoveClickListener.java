/*
 * On a click, looks up the CameraRecord at a fixed position in the activity's items, shows
 * loading, starts CameraUrlFetcher on a new thread, and builds an Intent for IPCamActivity
 * carrying the camera's zid and the activity's cameraData.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class RemoveClickListener implements View.OnClickListener
{
    RemoveClickListener(SurveillanceActivity activity, int pos)
    {
        this.activity = activity;
        this.pos = pos;
    }

    final SurveillanceActivity activity;
    /**
     * Fixed when the listener is made; it indexes activity.items at click time.
     */
    private final int pos;

    @Override
    public void onClick(View view)
    {
        CameraRecord cameraRecord = (CameraRecord)activity.items.get(pos);
        // A null entry does nothing and leaves the loading indicator untouched.
        if(cameraRecord != null)
        {
            AppState.getInstance().showLoading();
            Thread thread = new Thread(new CameraUrlFetcher(this, cameraRecord));
            thread.start();
            Intent i = new Intent();
            i.setClass(this.activity, IPCamActivity.class);
            Bundle _b = new Bundle();
            _b.putString("zid", cameraRecord.zid);
            _b.putString("data", this.activity.cameraData);
            i.putExtras(_b);
        }
    }
}
