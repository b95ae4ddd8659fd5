/*
 * Stand-in for the obfuscated Facebook SDK that the app was built against; that SDK is not served
 * and its sign-in service is not rebuilt. Only the members the app calls are here: nobody signs
 * in, and nothing is posted.
 */
package com.a.a;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/** Request listener: one failure per kind, or done with the reply text. */
public interface c {
    void a(FileNotFoundException error, Object state);

    void a(IOException error, Object state);

    void a(String reply, Object state);

    void a(MalformedURLException error, Object state);
}
