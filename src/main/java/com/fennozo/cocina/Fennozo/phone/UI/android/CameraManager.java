/*
 * Opens the device camera, shows its preview on a bound SurfaceView and keeps the newest preview
 * frame for callers of getLastFrame. One shared instance comes from getInstance. A caller sets the
 * view, calls bindSurface so surfaceHolder exists, then calls startCamera, which hands that holder
 * to the camera and registers a PreviewFrameCallback that writes lastFrame while wantFrames is
 * set. stopCamera detaches the callback, releases the camera and resets started, camera and
 * lastFrame, so startCamera can open the camera again.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class CameraManager implements SurfaceHolder.Callback {
	Camera camera = null;
	int orientation = 90;
	int fps = 20;
	int previewWidth = 176;
	int previewHeight = 144;
	
	int cameraId = -1;
	boolean started = false;
	boolean wantFrames = false;
	byte[] lastFrame = null;
	SurfaceView surfaceView = null;
	SurfaceHolder surfaceHolder = null;
	private static CameraManager instance = null;
	
	
	/**
	 * The instance is created on the first call, and every later call returns that same object.
	 */
	public static CameraManager getInstance(){
		if(instance==null){
			instance = new CameraManager();
		}
		return instance;
	}
	
	public void setSurfaceView(SurfaceView surfaceView){
		this.surfaceView = surfaceView;
	}
	
	/**
	 * Returns false and does nothing when setSurfaceView has not been called; otherwise it
	 * registers this object for surface events and selects the push-buffer surface type.
	 */
	public boolean bindSurface(){
		boolean success = false;
		
		if(surfaceView!=null){
			surfaceHolder = surfaceView.getHolder();
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			success = true;
	 	}
		return success;
	}
	
	
	public byte[] getLastFrame(){
		return lastFrame;
	}
	
	/**
	 * A message sent to this handler re-attaches surfaceHolder as the camera's preview display.
	 */
	private Handler handler = new CameraPreviewHandler(this);
	
	
	
	/**
	 * Surface events are received but change nothing; the preview keeps the holder that was given
	 * at startCamera.
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		
	}
	public void surfaceCreated(SurfaceHolder holder) {
		
	}
	
	public void surfaceDestroyed(SurfaceHolder holder) {
				
	}
	
	/**
	 * Does nothing while started is true. With cameraId -1 the default camera is opened, otherwise
	 * the camera with that id. If opening throws, the default camera is tried once more, and a
	 * second failure returns without a camera.
	 */
	public void startCamera() {
		Log.w("start %%%%%%%%%%%% camera", camera+"---"+started+"=="+cameraId);
		if (!started) {
			started = true;
			
			try {
				if(cameraId==-1){
					camera = Camera.open();
				}else{
					camera = Camera.open(cameraId);
				}
			} catch (RuntimeException eg) {
				Log.w("ini", "init_camera: " + eg);
				try {
					camera = Camera.open();
					Log.w("init ==", camera+" ==");
				} catch (Exception e) {
					Log.w("ini", "init_camera 2: " + e);
					return;
				}
			}

			if (camera == null) {
				Log.w("=============", "camera err"+camera);
				// The cameraerr toast is shown only when StringUtils holds an application context.
				if(StringUtils.getInstance().appContext != null)
					AppState.getInstance().showToast(StringUtils.getInstance().appContext.getResources().getString(R.string.cameraerr));
			} else {
				
				Log.w("=============", "camera ok " + camera);
				// The parameters are read and written back unchanged, and the display is rotated
				// by a fixed 90 degrees.
				Camera.Parameters parameters = camera.getParameters();
				Log.w("============", "==============1");
				camera.setDisplayOrientation(90);
				Log.w("============", "==============2");
				camera.setParameters(parameters);
				Log.w("============", "==============3");
				camera.setPreviewCallback(new PreviewFrameCallback(this));
				Log.w("============", "==============5");
				try {
					Log.w("============", "==============6");
					// bindSurface must have run first so that surfaceHolder is set.
					camera.setPreviewDisplay(this.surfaceHolder);
					Log.w("============", "==============7");
					camera.startPreview();
					Log.w("============", "==============8");
				} catch (Exception eg) {
					Log.w("--00", "init_camera: " + eg);
					return;
				}
				Log.w("inst", "start");
			}
		}
	}
	/**
	 * With no open camera nothing changes; errors while releasing are ignored and the fields are
	 * still reset.
	 */
	public void stopCamera() {
		if (camera != null) {
			try{
				camera.setPreviewCallback(null);
				camera.stopPreview();
				camera.release();
			}catch(Exception e){}
			
			started = false;
			camera = null;
			lastFrame = null;
			
		}
	}

	
	/**
	 * Needs an open camera; camera is null before startCamera succeeds and after stopCamera.
	 */
	public Camera.Parameters getParameters(){
		return camera.getParameters();
	}
 

	
}
