package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

class IaServiceConnection implements ServiceConnection {
   final IndexGridActivity activity;

   IaServiceConnection(IndexGridActivity activity) {
      this.activity = activity;
   }

   public void onServiceConnected(ComponentName name, IBinder binder) {
      Log.w("service", "service ----");
      this.activity.statusHolder = (SchedulingService)binder;
      StringUtils.getInstance().searchHelper = this.activity.statusHolder;
   }

   public void onServiceDisconnected(ComponentName name) {
      Log.w("service", "service err");
   }
}
