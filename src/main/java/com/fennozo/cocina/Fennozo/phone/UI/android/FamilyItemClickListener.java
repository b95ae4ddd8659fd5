/*
 * Tap handler for a member row. While a name is being edited it saves instead; otherwise it opens
 * the map screen for the nowpoint kind or the GPS history screen for other kinds, passing the
 * member's id and name plus the activity's home key and kind.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class FamilyItemClickListener implements View.OnClickListener {
	final FamilyActivity activity;
	private final int index;

	FamilyItemClickListener(final FamilyActivity d, final int idx) {
		activity = d;
		index = idx;
	}
	
	public void onClick(final View v) {
		if (activity.editing) {
			activity.saveEdit();
			return;
		}
		// An index not yet in members does nothing.
		if (activity.members.size() > index) {
			final FamilyMember member = (FamilyMember)activity.members.get(index);
			if (member != null) {
				final Intent intent = new Intent();
				if (activity.kind.equals("nowpoint")) {
					intent.setClass(activity, MaplActivity.class);
				} else {
					intent.setClass(activity, GPSHistoryActivity.class);
				}
				final Bundle bundle = new Bundle();
				bundle.putString("id", member.id);
				bundle.putString("name", member.name);
				bundle.putString("home", activity.key);
				bundle.putString("kind", activity.kind);
				intent.putExtras(bundle);
				activity.startActivity(intent);	
			}
		}
	}
}
