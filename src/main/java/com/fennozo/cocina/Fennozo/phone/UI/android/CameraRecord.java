package com.fennozo.cocina.Fennozo.phone.UI.android;

/**
 * One row of the camera list: the camera as Get.cgi?CAMERA lists it, and its row views.
 */
class CameraRecord {
	final SurveillanceActivity activity;
	String zid = "";
	// Left null when the record has no alias, and then no row is made.
	String alias = null;
	String ip = "";
	String port = "";
	String account = "";
	String password = "";
	String camBrandId = "";
	String camType = "";
	String initChannel = "";
	String layer = "";
	ListItemHolder button = null;

	CameraRecord(SurveillanceActivity activity) {
		this.activity = activity;
	}
}
