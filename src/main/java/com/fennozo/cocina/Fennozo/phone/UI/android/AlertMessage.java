/*
 * Carries one alert's display text, the zone id that OperationRequestTask later sends, and a
 * sticky flag. DeviceStatusPoller always creates it with sticky false.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

class AlertMessage {

	final FennozoService service;
	
	String zoneId = "";
	String text = "";
	boolean sticky = false;

	public AlertMessage(FennozoService service, String text, String zoneId, boolean sticky) {
		this.service = service;
		this.text = text;
		this.zoneId = zoneId;
		this.sticky = sticky;
	}
}
