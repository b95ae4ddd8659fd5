/*
 * Stand-in for the obfuscated Weibo (Sina) SDK that the app was built against; that SDK is not
 * served and its sign-in service is not rebuilt. Only the members the app calls are here: nobody
 * signs in, and nothing is posted.
 */
package com.c.a.a;

/** The app's Weibo client registration: app key and redirect address. */
public class e {
    final String appKey;
    final String redirectUrl;

    e(String appKey, String redirectUrl) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
    }

    public static e a(String appKey, String redirectUrl) {
        return new e(appKey, redirectUrl);
    }
}
