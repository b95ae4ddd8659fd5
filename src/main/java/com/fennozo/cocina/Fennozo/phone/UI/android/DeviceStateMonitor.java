/*
 * Holds one shared monitor that registers battery, connectivity and volume broadcast receivers and
 * keeps battery and charging flags for them. It also routes text either to speech or to a toast,
 * depending on whether the current time falls in FennozoService.timerSpan. register needs
 * StringUtils' appContext to be set first; otherwise it exits the app.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DeviceStateMonitor {

	/**
	 * Lazily created by getInstance; the check is not synchronized, so it is meant to be called
	 * from one thread.
	 */
	static DeviceStateMonitor instance = null;

	ReminderController callback = null;

	boolean enabled = false;

	int state = 0;

	private BroadcastReceiver volumeReceiver = new StatusReceiver(this);

	private BroadcastReceiver batteryReceiver = new BatteryReceiver(this);

	boolean batteryLow = false;

	boolean charging = false;

	private BroadcastReceiver connectivityReceiver = new NetworkStateReceiver(this);

	public static DeviceStateMonitor getInstance() {
		if (instance == null) {
			instance = new DeviceStateMonitor();
		}

		return instance;
	}

	// Speaks the text when the current time lies in the configured speech time range, otherwise shows it
	final void dispatchCommand(String text, boolean play) {

		// All three times start at zero, so with an empty timerSpan the range check 0 <= 0 <= 0
		// passes and the text is always spoken when a speech manager exists.
		long begintime = 0l;
		long endtime = 0l;
		long nowtime = 0l;

		if (!FennozoService.timerSpan.equals("")) {

			// Only the date part of the formatted status time is kept, so the begin and end times
			// are placed on the same day as "now".
			String[] t = StringUtils.splitString(StringUtils.getInstance().formatDateTime(StringUtils.getInstance().statusText), " ");

			String[] beginEnd = StringUtils.splitString(FennozoService.timerSpan, "~");

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			try {
				// A span like "08:00~22:00" becomes begin "<day> 08:00:59" and end "<day>
				// 22:00:59", so each bound covers its whole minute.
				Date beginDate = sdf.parse(t[0] + " " + beginEnd[0].trim() + ":59");

				Date endDate = sdf.parse(t[0] + " " + beginEnd[1].trim() + ":59");

				Date nowDate = sdf.parse(StringUtils.getInstance().formatDateTime(StringUtils.getInstance().statusText));
				// Begin and end are swapped when needed, so "22:00~08:00" is treated as 08:00 to
				// 22:00 on the same day rather than an overnight window.
				begintime = beginDate.getTime() <= endDate.getTime() ? beginDate.getTime() : endDate.getTime();
				endtime = beginDate.getTime() <= endDate.getTime() ? endDate.getTime() : beginDate.getTime();
				nowtime = nowDate.getTime();
			} catch (Exception e) {
				// skip
			}

		}

		if (begintime <= nowtime && nowtime <= endtime && AppConfig.speechManager != null) {

			if (play) {

				AppConfig.speechManager.play(text);
			} else {

				AppConfig.speechManager.speak(text);

			}

		} else {
			// Used outside the time window, or when no speech manager is set.
			AppState.getInstance().showToast(text);

		}

	}

	public void setCallback(ReminderController callback) {
		this.callback = callback;
	}

	public void register() {

		// Registration needs an application context; without one the app is shut down instead.
		if (StringUtils.getInstance().appContext == null) {
			StringUtils.getInstance().exitApp();
		} else {
			IntentFilter intentFilter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
			StringUtils.getInstance().appContext.registerReceiver(this.batteryReceiver, intentFilter);

			intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
			StringUtils.getInstance().appContext.registerReceiver(this.connectivityReceiver, intentFilter);

			intentFilter = new IntentFilter("android.media.VOLUME_CHANGED_ACTION");
			StringUtils.getInstance().appContext.registerReceiver(this.volumeReceiver, intentFilter);
		}

	}

}
