/*
 * Stand-in for the obfuscated copy of zxing's android-integration (IntentResult) that the app was
 * built with; it hands on to the served com.google.zxing:android-integration 3.3.0.
 */
package com.google.zxing.d.a;

import com.google.zxing.integration.android.IntentResult;

public final class b {
    private final IntentResult result;

    b(IntentResult result) {
        this.result = result;
    }

    /** The scanned text; null when the scan was cancelled. */
    public String a() {
        return result.getContents();
    }
}
