/*
 * A label and value pair tied to an equipment control activity, both starting empty.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

class ControlItem {
	final EquipmentControlActivity activity;
	protected String label;
	protected String value;

	public ControlItem(final EquipmentControlActivity d) {
		activity = d;
		label = "";
		value = "";
	}
}
