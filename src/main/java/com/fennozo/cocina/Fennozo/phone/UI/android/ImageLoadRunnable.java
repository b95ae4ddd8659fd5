package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.widget.ImageView;

class ImageLoadRunnable implements Runnable {

	final LayoutActivity activity;
	private final String cameraId;
	private final ImageView imageView;

	ImageLoadRunnable(LayoutActivity activity, String cameraId,
			ImageView imageView) {
		super();

		this.activity = activity;
		this.cameraId = cameraId;
		this.imageView = imageView;
	}

	private String data = null;

	/**
	 * First run off the UI thread for the blocking HTTP call, then again on the UI thread, where
	 * the viewer's handler must be made. A reply containing "fail" in any case means no stream;
	 * otherwise the trimmed reply is the camera image id.
	 */
	public void run() {
		if (data == null) {
			data = activity.httpHelper.get(cameraId).trim();
			activity.runOnUiThread(this);
			return;
		}
		if (data.toLowerCase().indexOf("fail") == -1) {
			String httpUrl = "http://" + AppConfig.hostAddress + ":"
					+ AppConfig.portNumber + "/cgi-bin/"
					+ "GetCamImage.cgi?id=" + data;
			CameraViewer loader = new CameraViewer();
			loader.setImageView(imageView);
			loader.startStream(httpUrl, AppConfig.userName, AppConfig.password);
			activity.refreshables.add(loader);
		}
	}

}
