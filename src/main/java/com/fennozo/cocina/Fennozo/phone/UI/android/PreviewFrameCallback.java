/*
 * Receives every preview frame from the camera and, only while the manager's wantFrames is set,
 * keeps that frame's array as manager.lastFrame, each frame replacing the previous one.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.hardware.Camera;
import android.util.Log;

class PreviewFrameCallback implements Camera.PreviewCallback{
	final CameraManager manager;
	PreviewFrameCallback(final CameraManager manager){
		this.manager = manager;
	}
	public void onPreviewFrame(byte[] data, Camera camera) {
		
	    
	    Log.w("============", "==============4=="+(data.length));
		if (data == null)
			return;
		
		if(manager.wantFrames) {
			manager.lastFrame = data;
		}
		
		
	}
}
