/*
 * Holds a name, label and detail, plus a key that is stored lower-cased at construction. A null
 * key makes the constructor throw NullPointerException.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

class ServiceEntry {

	final FennozoService service;
	
	String name = "";
	String label = "";
	String detail = "";
	String lowerKey = "";

	public ServiceEntry(FennozoService service, String name, String label, String detail,
			String key) {
		this.service = service;
		this.name = name;
		this.label = label;
		this.detail = detail;
		this.lowerKey = key.toLowerCase();
	}
}
