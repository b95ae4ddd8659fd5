/*
 * One device record that ConditionLoader fills; each text field starts as an empty string, so its
 * equals checks work before any key is parsed.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

class ActionInfo {

	final ConditionActivity activity;

	String zoneId, alias, cmdClass, kind, function, moduleId;

	public ActionInfo(ConditionActivity activity) {
		this.activity = activity;
		zoneId = "";
		alias = "";
		cmdClass = "";
		function = "";
		moduleId = "";
		kind = "";
	}

}
