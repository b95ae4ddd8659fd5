/*
 * Callback with four overloads of a, one for each argument type. Each overload only logs a
 * warning, except the String overload, which also speaks a fixed Chinese phrase through
 * AppConfig.speechManager.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

class FacebookRequestCallback implements com.a.a.c
{
    FacebookRequestCallback(StringUtils owner)
    {
        this.owner = owner;
    }

    final StringUtils owner;

    @Override
    public void a(FileNotFoundException arg0, Object arg1)
    {
        Log.w("request RequestListener", "debug onFileNotFoundException");
    }

    @Override
    public void a(IOException arg0, Object arg1)
    {
        Log.w("request RequestListener", "debug onIOException");
    }

    @Override
    public void a(String arg0, Object arg1)
    {
        Log.w("request RequestListener", "debug onComplete");
        // The null check lets the callback run with no speechManager set, in which case it only
        // logs.
        if(AppConfig.speechManager != null)
        {
            AppConfig.speechManager.speak("已經將您指定的攝像頭傳送到臉書");
        }
    }

    @Override
    public void a(MalformedURLException arg0, Object arg1)
    {
        Log.w("request RequestListener", "debug onMalformedURLException");
    }
}
