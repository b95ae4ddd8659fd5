/*
 * Two-overload callback. The com.c.a.a.l overload logs that argument's toString. The String
 * overload speaks a fixed Chinese phrase through AppConfig.speechManager when one is set, then
 * logs success.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.util.Log;

class WeiboPostCallback implements com.c.a.a.b.h
{
    WeiboPostCallback(StringUtils owner)
    {
        this.owner = owner;
    }

    final StringUtils owner;

    @Override
    public void a(com.c.a.a.l arg0)
    {
        Log.w("post weibo", "-er-----------" + arg0.toString());
    }

    @Override
    public void a(String arg0)
    {
        if(AppConfig.speechManager != null)
        {
            AppConfig.speechManager.speak("已經將您指定的攝像頭傳送到微博");
        }
        Log.w("post weibo", "------------ok");
    }
}
