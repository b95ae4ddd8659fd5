/*
 * Stand-in for the obfuscated copy of zxing's android-integration (IntentIntegrator) that the app
 * was built with; it hands on to the served com.google.zxing:android-integration 3.3.0. The scan
 * itself is done by the Barcode Scanner app, another app on the phone.
 */
package com.google.zxing.d.a;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.Collection;

public final class a {
    /** The QR code format, as the scanner names it. */
    public static final Collection<String> e = IntentIntegrator.QR_CODE_TYPES;

    private final IntentIntegrator integrator;

    public a(Activity activity) {
        integrator = new IntentIntegrator(activity);
    }

    /** Asks the scanner app for a code of these formats; offers to install it when it is missing. */
    public final AlertDialog a(Collection<String> formats) {
        return integrator.initiateScan(formats);
    }

    /** The scan's result, or null when the result is not the scanner's. */
    public static b a(int requestCode, int resultCode, Intent intent) {
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        return result == null ? null : new b(result);
    }
}
