/*
 * Stand-in for the obfuscated Facebook SDK that the app was built against; that SDK is not served
 * and its sign-in service is not rebuilt. Only the members the app calls are here: nobody signs
 * in, and nothing is posted.
 */
package com.a.a;

import android.os.Bundle;

/** Sign-in listener: done (token bundle), failed, cancelled, dialog error. */
public interface g {
    void a(Bundle values);

    void a(d error);

    void a();

    void a(h error);
}
