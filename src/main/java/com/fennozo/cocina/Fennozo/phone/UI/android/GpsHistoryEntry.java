/*
 * Pairs a history list row with the raw point key it was built from.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

class GpsHistoryEntry {
	final GPSHistoryActivity activity;
    protected ItemViewHolder entry;
    protected String text;

	public GpsHistoryEntry(final GPSHistoryActivity d) {
		activity = d;
	}
}
