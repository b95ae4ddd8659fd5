/*
 * Turns each AutomationItem posted to it into a row of the activity's device list, running on the
 * handler's thread. It adds a row with the item's icon and name, sizes the icon and text from
 * AppConfig, then replaces the row's control area according to the switch type. A device that does
 * both binary and multilevel switching gets four buttons, a binary-only device gets on/off
 * buttons, and a multilevel-only device gets a seek bar. Only items that received a control are
 * recorded in devices and deviceMap.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

class ServiceHolder extends Handler {

	final AutomationActivity activity;

	ServiceHolder(AutomationActivity activity) {
		super();
		this.activity = activity;
	}

	public void handleMessage(Message message) {
		AutomationItem item = (AutomationItem) message.obj;
		if (item != null) {
			String name = item.alias;
			// An empty channelCount or "1" means a single channel. Otherwise the channel is
			// appended: alias "Lamp" on channel 2 becomes "Lamp (2)".
			if (!item.channelCount.equals("") && !item.channelCount.equals("1"))
				name += " (" + item.channel + ")";

			ListItemData data = new ListItemData(activity.getIconResource(item),
					name);
			// If addItem returns null, no controls are built and the item is not recorded.
			item.view = activity.listBuilder.addItem(data);

			// add stays false unless one of the three switch branches runs, so other kinds are
			// shown but not recorded.
			boolean add = false;
			if (item.view != null) {
				item.view.imageView.getLayoutParams().width = AppConfig.iconSize;
				item.view.imageView.getLayoutParams().height = AppConfig.iconSize;

				item.view.textView.setTextSize(AppConfig.textSize);

				// Devices with both binary and multilevel switching get four buttons
				if ((item.kind.equals("switch_binary") || item.cmdClass
						.indexOf("command_class_switch_binary") != -1)
						&& (item.kind.equals("switch_multilevel") || item.cmdClass
								.indexOf("command_class_switch_multilevel") != -1)) {
					// Clears the row's existing controls before the buttons are added.
					item.view.layout.removeAllViews();
					LinearLayout.LayoutParams params = null;
					int[] imageIds = { R.drawable.icon_open,
							R.drawable.icon_add, R.drawable.icon_minus,
							R.drawable.icon_close };
					// Paired with imageIds by index: open sends "on", add sends "add", minus sends
					// "low", close sends "off".
					String[] values = { "on", "add", "low", "off" };
					params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					// Margin is 10 units scaled, so a scale of 1.5 gives 15 px.
					int margin = (int) (10.0f * AppState.getInstance().scale);
					LinearLayout layout = new LinearLayout(activity);
					layout.setPadding(0, 0, 0, 0);
					params.setMargins(margin, margin, margin, margin);
					// One params object is shared by this layout and all four buttons, so later
					// size changes apply to all of them.
					layout.setLayoutParams(params);
					ImageView imageView = null;
					for (int i = 0; i < imageIds.length; i++) {
						imageView = new ImageView(activity);
						imageView.setBackgroundResource(imageIds[i]);
						imageView.setClickable(false);
						imageView.setFocusable(false);
						imageView.setFocusableInTouchMode(false);
						imageView.setLayoutParams(params);
						imageView
								.setOnClickListener(activity
										.createItemClickListener(item,
												values[i]));
						layout.addView(imageView);
					}
					item.view.layout.addView(layout);
					// The loop always runs four times, so imageView is set here.
					if (imageView != null) {
						// Because of the shared params, this resizes every button and the layout
						// to 150 by 100 scaled, for example 300 by 200 at scale 2.
						imageView.getLayoutParams().width = (int) (150.0f * AppState
								.getInstance().scale);
						imageView.getLayoutParams().height = (int) (100.0f * AppState
								.getInstance().scale);
					}
					add = true;
				} else if (item.kind.equals("switch_binary")
						|| item.cmdClass
								.indexOf("command_class_switch_binary") != -1) {
					item.view.layout.removeAllViews();
					LinearLayout layout = new LinearLayout(activity);
					layout.setPadding(0, 0, 0, 0);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					int margin = (int) (10.0f * AppState.getInstance().scale);
					params.setMargins(margin, margin, margin, margin);
					layout.setLayoutParams(params);
					ImageView imageView = new ImageView(activity);
					imageView.setBackgroundResource(R.drawable.icon_open);
					imageView.setClickable(false);
					imageView.setFocusable(false);
					imageView.setFocusableInTouchMode(false);
					imageView.setLayoutParams(params);
					// In this branch the open button sends "1" and the close button sends "0".
					imageView.setOnClickListener(activity
							.createItemClickListener(item, "1"));
					layout.addView(imageView);
					ImageView imageView2 = new ImageView(activity);
					imageView2.setBackgroundResource(R.drawable.icon_close);
					imageView2.setClickable(false);
					imageView2.setFocusable(false);
					imageView2.setFocusableInTouchMode(false);
					imageView2.setLayoutParams(params);
					imageView2.setOnClickListener(activity
							.createItemClickListener(item, "0"));
					layout.addView(imageView2);
					item.view.layout.addView(layout);
					// The two buttons share params, so both become 150 by 100 scaled.
					imageView.getLayoutParams().width = (int) (150.0f * AppState
							.getInstance().scale);
					imageView.getLayoutParams().height = (int) (100.0f * AppState
							.getInstance().scale);
					imageView2.getLayoutParams().width = (int) (150.0f * AppState
							.getInstance().scale);
					imageView2.getLayoutParams().height = (int) (100.0f * AppState
							.getInstance().scale);
					add = true;
				} else if (item.kind.equals("switch_multilevel")
						|| item.cmdClass
								.indexOf("command_class_switch_multilevel") != -1) {
					try {
						LayoutInflater inflater = LayoutInflater
								.from(activity);
						View v = inflater.inflate(R.layout.seekbar, null);

						SeekBar seekbar = (SeekBar) v
								.findViewById(R.id.seekbar);
						// The bar runs from 0 to 9, and a non-empty status is parsed as the start
						// position.
						seekbar.setMax(9);
						if (!item.status.equals(""))
							seekbar.setProgress(Integer.parseInt(item.status));
						seekbar.setOnSeekBarChangeListener(activity
								.createSeekBarListener(item));
						item.view.layout.removeAllViews();
						item.view.layout.addView(seekbar);
						// Width is a third of the screen width, for example 240 px on a 720 px
						// screen; height is 45 units scaled.
						seekbar.getLayoutParams().width = AppState
								.getInstance().screenWidth / 3;
						seekbar.getLayoutParams().height = (int) (45 * AppState
								.getInstance().scale);
						add = true;
					} catch (Exception e) {
						// A bad status, such as a non-number, lands here and is logged. The
						// controls are then left as they were when the error occurred.
						Log.w("ui update", e.toString());
						// The item is still recorded even when building the seek bar failed.
						add = true;
					}
				}

				// When debug logging is off, a zwave row gets a white background and a 1 to 0.5
				// alpha animation whose end state is kept, and its taps go to HintClickListener.
				if (!AppConfig.isDebugLogging
						&& item.protocol.toLowerCase().equals("zwave")) {
					item.view.view.setBackgroundColor(0xFFFFFFFF);
					AlphaAnimation animation = new AlphaAnimation(1, 0.5f);
					animation.setFillAfter(true);
					item.view.view.setAnimation(animation);
					item.view.view.setOnClickListener(new HintClickListener(this));
				}
			}
			if (item != null && item.view != null && add) {
				activity.devices.add(item);
				// The key is the zid for a single channel; for other channels it is zid, an
				// underscore and the channel, for example "12_2".
				if (item.channelCount.equals("") || item.channelCount.equals("1"))
					activity.deviceMap.put(item.zid, item);
				else
					activity.deviceMap.put(item.zid + "_" + item.channel, item);
			}
		}
	}

}
