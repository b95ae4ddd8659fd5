package com.fennozo.cocina.Fennozo.phone.UI.android;

/**
 * One device entry of VoiceController: a gateway device, or an AV mode child with zid
 * "<zid>_<k>" and childId k. Every field is "" until the device list sets it.
 */
class ZWaveDeviceInfo {
	final VoiceController controller;
	String zid = "";
	String kind = "";
	String category = "";
	String alias = "";
	String cmdClass = "";
	String sensorId = "";
	String layer = "";
	String level = "";
	String childId = "";

	ZWaveDeviceInfo(VoiceController controller) {
		this.controller = controller;
	}
}
