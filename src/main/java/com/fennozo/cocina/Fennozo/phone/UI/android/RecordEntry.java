/*
 * One row of the playback list, holding the formatted time, the row's view holder and the raw
 * record name that is passed on when the row is opened.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

class RecordEntry {
	final PlayBackListActivity activity;
	protected String time;
	protected ItemViewHolder itemView;
	protected String recordFile;

	public RecordEntry(PlayBackListActivity activity) {
		this.activity = activity;
		time = "";
		recordFile = "";
	}
}
