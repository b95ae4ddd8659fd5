/*
 * Opens the tapped recording by looking up the RecordEntry at the same position in activity.items.
 * It then starts IPCamActivity with zid, alias, recFileName and isShowRecord=true as extras. The
 * position lookup works because RecordItemHandler adds each adapter row and its entry together,
 * keeping both lists in the same order.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class RecordItemClickListener implements AdapterView.OnItemClickListener {

	final PlayBackListActivity activity;

	RecordItemClickListener(PlayBackListActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		RecordEntry re = (RecordEntry) activity.items.get(position);
		if (re == null) {
			return;
		}
		Intent intent = new Intent();

		Bundle bundle = new Bundle();
		bundle.putString("zid", activity.zid);
		bundle.putBoolean("isShowRecord", true);
		bundle.putString("recFileName", re.recordFile);
		bundle.putString("alias", activity.alias);
		intent.setClass(activity, IPCamActivity.class);
		intent.putExtras(bundle);
		if (intent.getClass() != null) {
			activity.startActivity(intent);
		}
	}
}
