/*
 * Main-looper handler that splits each message's string on "@@##$$" into text and platform. If the
 * camera has not started, it opens the camera for the request; otherwise it queues the request.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class IncomingMessageHandler extends Handler
{
    IncomingMessageHandler(StringUtils owner)
    {
        super(android.os.Looper.getMainLooper());
        this.owner = owner;
    }

    final StringUtils owner;

    @Override
    public void handleMessage(Message msg)
    {
        Log.w("cme msg ", (String)(msg.obj) + "----");
        String[] requestList = StringUtils.splitString((String)(msg.obj), "@@##$$");
        // A string without the separator gives one part and is ignored.
        if(requestList.length > 1)
        {
            String platform = requestList[1];
            if(!owner.cameraManager.started)
            {
                owner.openCamera(requestList[0], msg.what, platform);
            }
            else
            {
                owner.enqueueTask(requestList[0], msg.what, platform); // 加入排程
            }
        }
    }
}
