/*
 * Opens the channel for a tapped grid tile.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class GridItemClickListener2 implements AdapterView.OnItemClickListener {

	final RemoteGridActivity activity;

	GridItemClickListener2(RemoteGridActivity activity) {
		this.activity = activity;

	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
			int paramInt, long paramLong) {
		Log.w("iiiiiiiiii", paramInt + "===" + activity.items.size());
		// Taps past the end of activity.items are ignored, and so are tiles with an empty detail;
		// subtitle must be a base-10 integer or parseInt throws.
		if (paramInt < activity.items.size()) {
			GridItem localGridItem = (GridItem) activity.items.get(paramInt);
			if (!localGridItem.detail.equals(""))
				activity.openChannel(localGridItem.detail,
						Integer.parseInt(localGridItem.subtitle, 10));
		}
	}
}
