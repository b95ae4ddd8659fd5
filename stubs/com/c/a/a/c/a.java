/*
 * Stand-in for the obfuscated Weibo (Sina) SDK that the app was built against; that SDK is not
 * served and its sign-in service is not rebuilt. Only the members the app calls are here: nobody
 * signs in, and nothing is posted.
 */
package com.c.a.a.c;

import android.app.Activity;
import android.content.Intent;

import com.c.a.a.e;
import com.c.a.a.g;
import com.c.a.a.l;

/** Single sign-on: the stand-in has no sign-in service, so every sign-in fails. */
public class a {
    final Activity activity;
    final e client;

    public a(Activity activity, e client) {
        this.activity = activity;
        this.client = client;
    }

    public void a(g listener) {
        listener.a(new l("Weibo sign-in is not available in this build"));
    }

    /** No sign-in screen is ever started, so no result is one of ours. */
    public void dispatchResult(int requestCode, int resultCode, Intent data) {
    }
}
