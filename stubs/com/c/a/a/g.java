/*
 * Stand-in for the obfuscated Weibo (Sina) SDK that the app was built against; that SDK is not
 * served and its sign-in service is not rebuilt. Only the members the app calls are here: nobody
 * signs in, and nothing is posted.
 */
package com.c.a.a;

import android.os.Bundle;

/** Sign-in listener: done (token bundle), cancelled, dialog error, failure. */
public interface g {
    void a(Bundle values);

    void a();

    void a(k error);

    void a(l error);
}
