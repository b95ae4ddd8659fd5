/*
 * Stand-in for the obfuscated Facebook SDK that the app was built against; that SDK is not served
 * and its sign-in service is not rebuilt. Only the members the app calls are here: nobody signs
 * in, and nothing is posted.
 */
package com.a.a;

import android.app.Activity;
import android.content.Intent;

/** The session: an access token and its expiry (ms since the epoch, 0 = none). */
public class f {
    String token = null;
    long expires = 0;

    public void b(String token) {
        this.token = token;
    }

    public void a(long expires) {
        this.expires = expires;
    }

    /** True while a token is held and has not expired. */
    public boolean a() {
        return token != null && (expires == 0 || System.currentTimeMillis() < expires);
    }

    public String b() {
        return token;
    }

    public long c() {
        return expires;
    }

    public boolean isReady() {
        return a();
    }

    /** No sign-in screen is ever started, so no result is one of ours. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** The stand-in has no sign-in service, so every sign-in fails. */
    public void a(Activity activity, String[] permissions, g listener) {
        listener.a(new d("Facebook sign-in is not available in this build"));
    }
}
