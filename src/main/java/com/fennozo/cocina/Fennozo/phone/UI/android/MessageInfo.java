package com.fennozo.cocina.Fennozo.phone.UI.android;

/**
 * A post for MainMessageHandler: its text and the camera whose frame goes with it (null: text
 * only).
 */
class MessageInfo {
	final StringUtils owner;
	String text;
	CameraInfo detail;

	MessageInfo(StringUtils owner, String text, CameraInfo detail) {
		this.owner = owner;
		this.text = text;
		this.detail = detail;
	}
}
