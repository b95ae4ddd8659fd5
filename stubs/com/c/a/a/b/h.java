/*
 * Stand-in for the obfuscated Weibo (Sina) SDK that the app was built against; that SDK is not
 * served and its sign-in service is not rebuilt. Only the members the app calls are here: nobody
 * signs in, and nothing is posted.
 */
package com.c.a.a.b;

import com.c.a.a.l;

/** Request listener: failed, or done with the reply text. */
public interface h {
    void a(l error);

    void a(String reply);
}
