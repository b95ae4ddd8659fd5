package com.fennozo.cocina.Fennozo.phone.UI.android;

/**
 * A pending phone-camera post for FrameUploadTask: value is the platform ("weibo" or
 * "facebook"), name the text.
 */
class ResultInfo {
	String value;
	String name;

	ResultInfo(String value, String name) {
		this.value = value;
		this.name = name;
	}
}
