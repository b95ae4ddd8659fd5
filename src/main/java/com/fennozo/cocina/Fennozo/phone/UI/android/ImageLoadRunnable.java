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

	/**
	 * Blocking HTTP call, so run this off the UI thread. A reply containing "fail" in any case
	 * means no stream; otherwise the trimmed reply is the camera image id.
	 */
	public void run() {
		String data = activity.httpHelper.get(cameraId);
		data = data.trim();
		if (data.toLowerCase().indexOf("fail") == -1) {
			String httpUrl = "http://" + AppConfig.hostAddress + ":"
					+ AppConfig.portNumber + "/cgi-bin/"
					+ "GetCamImage.cgi?id=" + data;
			ImageLoader loader = new ImageLoader();
			loader.setImageView(imageView);
			loader.startStream(httpUrl, AppConfig.userName, AppConfig.password);
			activity.refreshables.add(loader);
		}
	}

}
