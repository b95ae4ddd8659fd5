/*
 * Builds message + " at " + the owner's formatted date/time + "@@##$$weibo" and sends it to
 * owner.uiHandler with what set to type. When split on "@@##$$", the tag becomes the platform
 * part.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;

class WeiboStatusNotifier implements Runnable
{
    WeiboStatusNotifier(StringUtils owner, int type, String message)
    {
        this.owner = owner;
        this.type = type;
        this.message = message;
    }

    final StringUtils owner;
    private final int type;
    private final String message;

    @Override
    public void run()
    {
        String currentDateTime = this.owner.formatDateTime(this.owner.statusText);

        Message postMsg = new Message();
        postMsg.what = type;
        postMsg.obj = message + " at " + currentDateTime + "@@##$$weibo";
        this.owner.uiHandler.sendMessage(postMsg);
    }
}
