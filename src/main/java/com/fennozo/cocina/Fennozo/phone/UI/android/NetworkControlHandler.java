/*
 * Handles three messages for NetworkControlActivity on the UI thread. what=0 shows a
 * non-cancelable no-device dialog whose button closes the activity. what=1 toggles a DeviceItem's
 * selection and starts SaveDevicesTask. what=2 dismisses the progress dialog and the loading
 * indicator.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

class NetworkControlHandler extends Handler {

	  NetworkControlActivity activity;

	  NetworkControlHandler(NetworkControlActivity paramNetworkControlActivity) { activity = paramNetworkControlActivity; }

	  public void handleMessage(Message paramMessage) {
	    if (paramMessage.what == 0) {
	      AlertDialog.Builder localBuilder = new AlertDialog.Builder(activity);
	      localBuilder.setMessage(R.string.nodevice);
	      localBuilder.setCancelable(false);
	      localBuilder.setPositiveButton(R.string.confirm, new NoDeviceDialogListener(this));
	      localBuilder.create().show();
	    }
	    if (paramMessage.what == 1) {
	      DeviceItem localUserClass = (DeviceItem)paramMessage.obj;
	      localUserClass.checked = (localUserClass.checked.equals("true") ? "false" : "true"); 
	      // The on/off image is read back as child 0 of the item's row layout.
	      ImageView localImageView = (ImageView)localUserClass.layout.layout.getChildAt(0);
	      if (localUserClass.checked.equals("true")) {
	        // Appending "zid," keeps the trailing-comma form, so "3," becomes "3,17,".
	        activity.imageLoadLock = (activity.imageLoadLock + localUserClass.zid + ",");
	        localImageView.setImageResource(R.drawable.item_on);	
	      } else {
	        // With list "3,17," and zid 3, ",3,17," becomes ",17,", and substring(1) drops the
	        // added lead comma, giving "17,".
	        activity.imageLoadLock = ("," + activity.imageLoadLock).replace("," + localUserClass.zid + ",", ",").substring(1);
	        localImageView.setImageResource(R.drawable.item_off);
	      }
	      Log.w("de", activity.imageLoadLock);
	      AppState.getInstance().showLoading();
	      // The save request runs on a new thread; the loading indicator shown above is hidden
	      // when it posts what=2 back.
	      new Thread(new SaveDevicesTask(this)).start();
	    }
	    if (paramMessage.what == 2) {
	      activity.progressDialog.cancel();
	      AppState.getInstance().hideLoading();
	    }
	  }
	}
