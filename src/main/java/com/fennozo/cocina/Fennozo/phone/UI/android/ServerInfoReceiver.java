/*
 * Collects each ServerInfo broadcast into configText, followed by "***".
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ServerInfoReceiver extends BroadcastReceiver {
   final IndexGridActivity activity;

   ServerInfoReceiver(IndexGridActivity activity) {
      this.activity = activity;
   }

   public void onReceive(Context context, Intent intent) {
      String serverInfo = intent.getStringExtra("ServerInfo");
      // Empty values are skipped, as are values already found anywhere in configText, so receiving
      // "A" twice gives "A***" only once.
      if(!serverInfo.equals("") && this.activity.configText.indexOf(serverInfo) == -1) {
         StringBuilder builder = new StringBuilder(String.valueOf(this.activity.configText));
         this.activity.configText = builder.append(serverInfo).append("***").toString();
      }

   }
}
