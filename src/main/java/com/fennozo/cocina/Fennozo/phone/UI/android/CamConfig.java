package com.fennozo.cocina.Fennozo.phone.UI.android;

/**
 * One camera of the live view's CAMERA list, keyed by zid in IPCamActivity.cameraConfigs.
 */
class CamConfig {
	final IPCamActivity activity;
	String zid = "";
	String alias = "";
	String ip = "";
	String port = "";
	String account = "";
	String password = "";
	String brandId = "";
	String camType = "";
	String initChannel = "";
	String layer = "";

	CamConfig(IPCamActivity activity) {
		this.activity = activity;
	}
}
