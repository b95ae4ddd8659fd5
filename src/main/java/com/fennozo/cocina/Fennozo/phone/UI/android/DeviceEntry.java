package com.fennozo.cocina.Fennozo.phone.UI.android;

/**
 * One device of the schedule list, keyed by zid, or by "zid*n" for channel n of a device with
 * several channels. Every field starts as "".
 */
class DeviceEntry implements Cloneable {

	final SchedulingActivity activity;

	String zid = "";
	String alias = "";
	String cmdClass = "";
	String function = "";
	String kind = "";
	String mid = "";
	String category = "";
	int index = 1;

	public DeviceEntry(SchedulingActivity activity) {
		this.activity = activity;
	}

	/**
	 * Shallow copy; returns null if cloning fails.
	 */
	@Override
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (Exception e) {
		}
		return o;
	}
}
