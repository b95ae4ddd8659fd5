/*
 * Formats the owner's current date/time and wraps message + " at " + that time, with the camera,
 * in a MessageInfo. It sends this to owner.messageHandler as what 2.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;

class ResultNotifier implements Runnable
{
    ResultNotifier(StringUtils owner, String message, CameraInfo camera)
    {
        this.owner = owner;
        this.message = message;
        this.camera = camera;
    }

    final StringUtils owner;
    private final String message;
    private final CameraInfo camera;

    @Override
    public void run()
    {
        String currentDateTime = this.owner.formatDateTime(this.owner.statusText);

        Message postMsg = new Message();
        // In MainMessageHandler, what 2 leads to uploadPhoto with a frame fetched for the camera.
        postMsg.what = 2;
        postMsg.obj = new MessageInfo(this.owner, this.message + " at " + currentDateTime, camera);
        this.owner.messageHandler.sendMessage(postMsg);
    }
}
