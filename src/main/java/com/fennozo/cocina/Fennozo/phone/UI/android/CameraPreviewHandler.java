/*
 * Re-attaches the camera preview to the manager's surface holder whenever any message arrives,
 * provided a holder has been bound; any failure, such as having no open camera, is only logged.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class CameraPreviewHandler extends Handler{
	
	final CameraManager manager;
	
	CameraPreviewHandler(final CameraManager manager){
		this.manager = manager;
	}
	
	public void handleMessage(final Message msg) {
		try{
			if (manager.surfaceHolder != null){
				Log.w("==", "======2-0");
				manager.camera.setPreviewDisplay(manager.surfaceHolder);
				Log.w("==", "======2-1");
			}
		}
		catch (java.lang.Exception eg) {
			Log.w("==", "======"+eg);
		}
	}

}
