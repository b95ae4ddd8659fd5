package com.fennozo.cocina.Fennozo.phone.UI.android;

class CameraRemover implements Runnable {

	final DeleteStarter starter;
	private final CameraRecord camera;

	CameraRemover(DeleteStarter starter,
			CameraRecord camera)
	{
		this.starter = starter;
		this.camera = camera;
	}
	
	/**
	 * Sends removeCamera.cgi for camera.zid, then refreshes and hides loading; the refresh runs
	 * even when the URL could not be built.
	 */
	public void run() {
		String url = "";
		try {
			url = "http://" + AppConfig.hostAddress + ":" +
				AppConfig.portNumber + (
				"/cgi-bin/removeCamera.cgi?id=" + 
				camera.zid);
		} catch(Exception e) {} 
		if(!url.equals(""))
			starter.confirm.handler.activity.httpRequester.get(url);
		starter.confirm.handler.activity.loadSnapshots();
		AppState.getInstance().hideLoading();
	}
}
