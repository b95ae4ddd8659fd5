/*
 * Stand-in for the obfuscated Weibo (Sina) SDK that the app was built against; that SDK is not
 * served and its sign-in service is not rebuilt. Only the members the app calls are here: nobody
 * signs in, and nothing is posted.
 */
package com.c.a.a;

/** A sign-in dialog error. */
public class k extends Exception {
    public k(String message) {
        super(message);
    }
}
