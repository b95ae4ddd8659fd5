/*
 * Builds the list row for one device posted from a background thread and records the device in the
 * activity's collections. The message carries a CameraItem. The handler adds a row through
 * configHelper, sizes its icon and text from AppConfig, and replaces the row's control area
 * according to the device kind and sensorId. Only when a view was created is the item appended to
 * activity.devices, with its position stored in item.index, and keyed in deviceMap by zid and
 * channel.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

class DeviceViewHandler2 extends Handler {

	final StatusActivity activity;

	DeviceViewHandler2(StatusActivity owner) {
		super();
		activity = owner;
	}

	@Override
	public void handleMessage(Message msg) {

		CameraItem item = (CameraItem) msg.obj;

		String iconUrl = item.alias;

		// A mid other than empty or "1" marks a multi-channel device, so the channel is shown, as
		// in "Lamp (2)".
		if (!item.mid.equals("") && !item.mid.equals("1")) {
			iconUrl = iconUrl + " (" + item.channel + ")";
		}

		ListItemData iconKey = new ListItemData(activity.iconFor(item), iconUrl);

		item.view = activity.configHelper.addItem(iconKey);

		item.view.imageView.getLayoutParams().width = AppConfig.iconSize;
		item.view.imageView.getLayoutParams().height = AppConfig.iconSize;
		item.view.textView.setTextSize(AppConfig.textSize);

		// Binary switches get an empty control area.
		if (item.kind.equals("switch_binary")) {

			item.view.layout.removeAllViews();
		}

		// With sensorId "1" the area holds only On and Off labels, 25 units of scaled margin
		// apart.
		if (item.kind.equals("switch_multilevel") && item.sensorId.equals("1")) {

			item.view.layout.removeAllViews();

			LinearLayout inner = new LinearLayout(activity);
			inner.setPadding(0, 0, 0, 0);
			int paddingL2 = (int) (25 * AppState.getInstance().scale);

			int padding = (int) (10 * AppState.getInstance().scale);

			android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(
					android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
					android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(paddingL2, 0, paddingL2, 0);

			TextView v0 = new TextView(activity);
			v0.setText(R.string.on);
			v0.setPadding(padding, padding, padding, padding);
			v0.setLayoutParams(lp);
			v0.setTextColor(0xff000000);
			v0.setBackgroundResource(R.drawable.button_close_bk);

			inner.addView(v0);

			TextView v1 = new TextView(activity);
			v1.setText(R.string.off);
			v1.setTextColor(0xff000000);
			v1.setPadding(padding, padding, padding, padding);
			v1.setLayoutParams(lp);
			v1.setBackgroundResource(R.drawable.button_close_bk);

			inner.addView(v1);

			item.view.layout.addView(inner);

		}

		// With sensorId "2" four labels are laid out in order: On, plus, minus, Off, with tighter
		// 5-unit margins; values lists a matching key for each label.
		if (item.kind.equals("switch_multilevel") && item.sensorId.equals("2")) {

			String[] items = new String[] { (String) activity.getResources().getText(R.string.on), "＋", "－",
					(String) activity.getResources().getText(R.string.off) };
			String[] values = new String[] { "on", "add", "low", "off" };

			LinearLayout inner = new LinearLayout(activity);
			inner.setPadding(0, 0, 0, 0);
			int paddingL2 = (int) (5 * AppState.getInstance().scale);

			int padding = (int) (10 * AppState.getInstance().scale);

			android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(
					android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
					android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(paddingL2, 0, paddingL2, 0);

			for (int i = 0; i < items.length; i++) {

				TextView v0 = new TextView(activity);
				v0.setText(items[i]);
				v0.setPadding(padding, padding, padding, padding);
				v0.setLayoutParams(lp);
				v0.setTextColor(0xff000000);
				v0.setBackgroundResource(R.drawable.button_close_bk);

				inner.addView(v0);

			}

			item.view.layout.addView(inner);

		}

		// For every multilevel switch a disabled seek bar replaces whatever the sensorId blocks
		// added; it only shows the level, on a 0 to 9 scale.
		if (item.kind.equals("switch_multilevel")) {
			try {
				LayoutInflater mInflater = LayoutInflater.from(activity);
				View itemView = mInflater.inflate(R.layout.seekbar, null);
				SeekBar view = (SeekBar) itemView.findViewById(R.id.seekbar);

				view.setEnabled(false);
				view.setMax(9);

				if (!item.values.equals("")) {
					// A non-numeric value throws before removeAllViews, so the catch leaves the
					// sensorId buttons in place and the row has no seek bar.
					view.setProgress(Integer.parseInt(item.values));
				}

				item.view.layout.removeAllViews();
				item.view.layout.addView(view);
				// The bar is one third of the activity's screen width.
				view.getLayoutParams().width = (int) (activity.screenWidth / 3);
				DisplayMetrics dm = activity.getResources().getDisplayMetrics();

				// base height scaled to an 800px reference screen height
				float height = 45 / dm.density + 0.5f;

				// For example, at density 2 the base is 45/2 + 0.5 = 23, and on a 1600 px tall
				// screen the height is 23 * 2 = 46 px.
				view.getLayoutParams().height = (int) (height
						* (((double) activity.screenHeight) / 800));

			} catch (Exception e) {
				Log.w("ui update", e.toString());
			}

		}

		if (item.view != null) {
			// index equals the item's position in devices, because it is read before the add;
			// RenameDialogListener relies on this index.
			item.index = activity.devices.size();

			activity.devices.add(item);

			if (!item.mid.equals("") && !item.mid.equals("1")) {
				// Multi-channel devices are keyed "zid_channel"; single-channel ones are always
				// keyed "zid_1", which lets RenameDialogListener find sibling channels by number.
				activity.deviceMap.put(item.zid + "_" + item.channel, item);
			} else {
				activity.deviceMap.put(item.zid + "_" + 1, item);
			}

		}
	}

}
