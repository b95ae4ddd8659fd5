/*
 * Button callback of the code 9 prompt. It opens RemoteSetActivity for a result with request code
 * 100, passing the ZID, the cached "av" entry as key, the fixed function "av" and the activity's
 * avFile.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

class OpenRemoteSetListener implements DialogInterface.OnClickListener {
    final ControlHandler handler;
    private final String zid;

    OpenRemoteSetListener(ControlHandler handler2, String zid2) {
        this.handler = handler2;
        this.zid = zid2;
    }

    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("zid", this.zid);
        // The key is read from the cache when the button is pressed, not when the prompt was
        // built.
        bundle.putString("key", (String) this.handler.activity.cache.get("av"));
        bundle.putString("function", "av");
        bundle.putString("file", this.handler.activity.avFile);
        intent.setClass(this.handler.activity, RemoteSetActivity.class);
        intent.putExtras(bundle);
        if (intent.getClass() != null) {
            this.handler.activity.startActivityForResult(intent, 100);
        }
    }
}
