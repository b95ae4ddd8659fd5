/*
 * Renders, on the handler's thread, the fields StatusFetchTask stores in a CameraItem: switch
 * value, trigger state, unit readings and battery become the row's colors and bold label, and
 * channel 1 also gets an edit button.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Rebuilds one device row per message; msg.obj holds the activity.deviceMap key of the row.
 */
class CommandHandler extends Handler{
	
	final StatusActivity activity;

	CommandHandler(StatusActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		CameraItem camera = (CameraItem) activity.deviceMap.get((String) msg.obj);
		if (camera != null) {
			camera.view.layout.removeAllViews();
			TextView textView = new TextView(activity);
			textView.setTextSize(20 * AppState.getInstance().textScale);
			textView.setTextColor(Color.BLACK);
			textView.setText(camera.switchValue);
			camera.view.layout.addView(textView);

			// A "trigger" sensorValue turns the row red with white text; anything else gives a
			// transparent background and black text.
			if (camera.sensorValue.equals("trigger")) {
				camera.view.view.setBackgroundColor(Color.RED);
				camera.view.textView.setTextColor(Color.WHITE);
				textView.setTextColor(Color.WHITE);
			}else
			{
				camera.view.view.setBackgroundColor( Color.parseColor("#00000000") );//透明
				camera.view.textView.setTextColor(Color.BLACK);
				textView.setTextColor(Color.BLACK);
			}
			camera.view.layout.removeAllViews();
			String ct = "";
			
			// units, values, valueTypes and channels are parallel comma lists; units of exactly
			// "," means there are no readings.
			if (!camera.units.equals(",")) {

				String[] ss = StringUtils.splitString(camera.units, ",");
				String[] da = StringUtils.splitString(camera.values, ",");
				
				String[] types = StringUtils.splitString(camera.valueTypes, ",");
				String[] channels = StringUtils.splitString(camera.channels, ",");
				// Each index is read from all four lists, so they need at least as many entries as
				// values. An entry is kept only with a non-blank value and unit, a non-battery
				// type and this item's channel, e.g. values "23,60", units "C,%", types "t,h",
				// channels "1,1" on channel 1 give "23 ℃、60 %、".
				for (int i = 0; i < da.length; i++) {
					if (!da[i].trim().equals("") && !ss[i].trim().equals("")
							&& !types[i].equals("battery")&& channels[i].equals(camera.channel+"")) {
						ct += da[i] + " ";
						
						
						if(ss[i].equals("C"))
							ss[i] = "℃";
						if(ss[i].equals("F"))
							ss[i] = "℉";
						
						
						ct += ss[i] + "、";
					}
				}
				if (!ct.trim().equals("")) {
					ct = ct.trim();
					// The trailing separator is cut and the text bracketed, so the example becomes
					// "[23 ℃、60 %]".
					if (ct.substring(ct.length() - 1, ct.length()).equals("、"))
						ct = ct.substring(0, ct.length() - 1);
					if (!ct.trim().equals(""))
						ct = "[" + ct + "]";
					else
						ct = "";
				} else
					ct = "";
			} else
				ct = "";
			LinearLayout layout = new LinearLayout(activity);
			layout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			TextView labelText = new TextView(activity);
			// With neither readings nor a switch value the label falls back to "in control"; a
			// non-empty battery is appended as a percentage.
			if (ct.equals("") && camera.switchValue.equals(""))
				labelText.setText("in control");
			else
				labelText.setText(camera.switchValue + " " + ct);

			if (!camera.battery.equals(""))
				labelText.setText(labelText.getText().toString() + " ,電量 "
						+ camera.battery + "%");

			labelText.setTextSize(30 * AppState.getInstance().textScale);
			labelText.getPaint().setFakeBoldText(true);
			labelText.setTextColor(Color.BLACK);
			layout.addView(labelText);
			camera.view.layout.addView(layout);
			LinearLayout.LayoutParams deleteParam = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			deleteParam.setMargins(10, 0, 10, 0);

			// Only channel 1 gets an edit button, keyed by camera.index, so a device split into
			// several channels shows one.
			if (camera.channel == 1) {
				ImageView imageView = new ImageView(activity);
				imageView.setBackgroundResource(R.drawable.btn_edit);
				imageView.setLayoutParams(deleteParam);
				imageView.setFocusable(false);
				imageView.setOnClickListener(activity.createClickListener(
						camera.index, "edit"));
				layout.addView(imageView);
			}
			int i = activity.iconFor(camera);
			if (i != -1)
				camera.view.imageView.setImageResource(i);

		}
	}	
}
