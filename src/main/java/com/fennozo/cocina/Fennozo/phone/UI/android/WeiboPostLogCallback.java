/*
 * Logging-only counterpart of WeiboPostCallback. The com.c.a.a.l overload logs its toString, and
 * the String overload logs success without any speech.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.util.Log;

class WeiboPostLogCallback implements com.c.a.a.b.h
{
    WeiboPostLogCallback(StringUtils owner)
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
        Log.w("post weibo", "------------ok");
    }
}
