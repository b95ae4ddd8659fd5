package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * ACTION_BATTERY_CHANGED: keeps the monitor's charging and low-battery flags, and hands level,
 * scale, status, health and temperature to the voice assistant.
 */
class BatteryReceiver extends BroadcastReceiver {
	final DeviceStateMonitor monitor;

	BatteryReceiver(DeviceStateMonitor monitor) {
		this.monitor = monitor;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
		int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
		monitor.charging = status == BatteryManager.BATTERY_STATUS_CHARGING;
		// 15% is Android's own low-battery warning level.
		monitor.batteryLow = scale > 0 && level >= 0 && level * 100 <= scale * 15;
		if (monitor.callback != null) {
			monitor.callback.setBatteryInfo("level", level);
			monitor.callback.setBatteryInfo("scale", scale);
			monitor.callback.setBatteryInfo("status", status);
			monitor.callback.setBatteryInfo("health", intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN));
			monitor.callback.setBatteryInfo("temperature", intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0));
		}
	}
}
