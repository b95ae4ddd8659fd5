/*
 * Builds the grid when a what 1 message arrives carrying the parsed list. It hides the loading
 * indicator, installs a fresh adapter, turns each "index,..." entry into a GridItem with an icon
 * and a label, and appends a final settings tile. Entries are read in one of two shapes depending
 * on their field count, and only entries that have both a key index j and a section index l become
 * tiles. Each tile goes both into activity.items, which the grid click listener reads by position,
 * and into the adapter, and AppState.layoutItem then places it.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;

class GridDataHandler extends Handler {

	final RemoteGridActivity activity;

	GridDataHandler(RemoteGridActivity activity) {
		this.activity = activity;

	}

	@Override
	public void handleMessage(Message paramMessage) {
		if (paramMessage.what == 1) {
			AppState.getInstance().hideLoading();
			ArrayList localArrayList = (ArrayList) paramMessage.obj;
			activity.adapter = new GridAdapter(activity);
			activity.gridView.setAdapter(activity.adapter);
			Log.w("grid", "---------------" + localArrayList.size());
			for (int i = 0; i < localArrayList.size(); i++) {
				String str = "";
				int j = -1;
				int l = -1;
				// With three fields, as in "4,2,7", j is 4, l is 2 and the label is
				// sectionNames[2].
				if (StringUtils.splitString((String) localArrayList
						.get(i), ",").length == 3) {
					if (!StringUtils.splitString((String) localArrayList
							.get(i), ",")[1].trim()
							.equals(""))
						l = Integer.parseInt(StringUtils.splitString(
								(String) localArrayList
										.get(i), ",")[1]);
					if (!StringUtils.splitString((String) localArrayList
							.get(i), ",")[0].trim()
							.equals(""))
						j = Integer.parseInt(StringUtils.splitString(
								(String) localArrayList
										.get(i), ",")[0]);
					if (!StringUtils.splitString((String) localArrayList
							.get(i), ",")[2].trim()
							.equals(""))
						Integer.parseInt(StringUtils.splitString(
								(String) localArrayList
										.get(i), ",")[2]);
					if (l != -1)
						str = activity.sectionNames[l];
				} else {
					if (!StringUtils.splitString((String) localArrayList
							.get(i), ",")[2].trim()
							.equals(""))
						l = Integer.parseInt(StringUtils.splitString(
								(String) localArrayList
										.get(i), ",")[2]);
					if (!StringUtils.splitString((String) localArrayList
							.get(i), ",")[0].trim()
							.equals(""))
						j = Integer.parseInt(StringUtils.splitString(
								(String) localArrayList
										.get(i), ",")[0]);
					if (!StringUtils.splitString((String) localArrayList
							.get(i), ",")[3].trim()
							.equals(""))
						Integer.parseInt(StringUtils.splitString(
								(String) localArrayList
										.get(i), ",")[3]);
					if (!StringUtils.splitString((String) localArrayList
							.get(i), ",")[1].trim()
							.equals(""))
						str = StringUtils.splitString(
								(String) localArrayList
										.get(i), ",")[1];
				}
				Bitmap localBitmap = null;
				try {
					// The icon is the drawable named after the lowercased section name; when l is
					// -1 the lookup throws, and the catch leaves the bitmap null.
					localBitmap = BitmapFactory
							.decodeResource(
									activity.getResources(),
									activity.getResources()
											.getIdentifier(
													"drawable/"
															+ activity.sectionNames[l]
																	.toLowerCase(),
													null,
													activity.getPackageName()));
				} catch (Exception localException) {
				}
				// Fallback icon when the named drawable is missing or the lookup failed.
				if (localBitmap == null)
					localBitmap = BitmapFactory.decodeResource(
							activity.getResources(), activity
									.getResources().getIdentifier("drawable/ir",
											null,
											activity.getPackageName()));
				if ((j != -1) && (l != -1)) {
					GridItem localGridItem = new GridItem(localBitmap,
							str, j + "",
							l + "");
					activity.items.add(localGridItem);
					GridViewHolder localGridViewHolder = activity.adapter
							.addItem(localGridItem);
					// Layout uses the entry's source position i, not the number of tiles added so
					// far.
					AppState.getInstance()
							.layoutItem(localGridViewHolder, i);
				}
			}
			// The settings tile is appended on every parse, after all data tiles, and is laid out
			// at the adapter's last position.
			GridItem localGridItem = new GridItem(
					BitmapFactory.decodeResource(activity.getResources(),
							activity.getResources().getIdentifier("drawable/b8",
									null,
									activity.getPackageName())),
					"设定组态", "setting", "-1");
			activity.items.add(localGridItem);
			GridViewHolder localObject = activity.adapter
					.addItem(localGridItem);
			AppState.getInstance().layoutItem(
					(GridViewHolder) localObject,
					activity.adapter.getCount() - 1);
		}
	}
}
