/*
 * Stand-in for the obfuscated Facebook SDK that the app was built against; that SDK is not served
 * and its sign-in service is not rebuilt. Only the members the app calls are here: nobody signs
 * in, and nothing is posted.
 */
package com.a.a;

/** A failed sign-in. */
public class d extends RuntimeException {
    public d(String message) {
        super(message);
    }
}
