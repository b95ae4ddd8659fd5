/*
 * Fetches one device's record by its ZID from the host's Get.cgi on a background thread, merges it
 * into the activity's cached device text, and parses it into a DeviceInfo2 that is posted to the
 * activity's image handler with what = 1. Records are separated by CRLF, properties inside a
 * record by LF, and each property is a key=value pair. Before posting, devices that are not
 * sensors, av or ac are registered in the activity's nameMap, once per channel when the mid field
 * gives a count above one. It shares currentId, nameMap and loading with the activity, and
 * AppConfig.cachedDeviceList with the rest of the app.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;
import android.util.Log;

class DeviceStatusFetcher implements Runnable {
	final EquipmentControlActivity activity;
	private final String zid;
	private final int channel;
	/**
	 * When true, a reply already found verbatim in currentId ends the run without posting; the
	 * same value is also copied to activity.loading.
	 */
	private final boolean skipIfPresent;

	DeviceStatusFetcher(final EquipmentControlActivity d, final String key, final int ch, final boolean flag) {
		activity = d;
		zid = key;
		channel = ch;
		skipIfPresent = flag;
	}

	public void run() {
		// An empty ZID means there is nothing to ask for.
		if (zid.equals("")) {
			return;
		}
		final String url = "http://" + AppConfig.hostAddress + ":"
				+ AppConfig.portNumber + "/cgi-bin/Get.cgi?ZID=" + zid;
		final String result = activity.config.get(url).trim();
		if (result.trim().equals("")) {
			return;
		}
		// Replies starting with "Fail" are error texts and end the run.
		if (result.indexOf("Fail") == 0) {
			return;
		}
		// An exact substring match means the cache already holds this state.
		if (activity.currentId.indexOf(result) != -1) {
			if (skipIfPresent) {
				return;
			}
		} else {
			// Replace the cached record of this device with the fresh one
			final String[] rows = StringUtils.splitString(
					activity.currentId, "\r\n");
			for (int j = 0; j < rows.length; j++) {
				final String[] propertys = StringUtils.splitString(rows[j],
						"\n");
				if (propertys.length >= 1) {
					final String item = propertys[0];
					// A cached row is replaced when its first line appears in the reply followed
					// by a newline; only the first matching row is swapped, and the new text is
					// copied to the app-wide cache.
					if (!item.trim().equals("")
							&& result.indexOf(item + "\n") != -1) {
						activity.currentId = StringUtils.replaceAll(
								activity.currentId, rows[j], result);
						AppConfig.cachedDeviceList = activity.currentId;
						break;
					}
				}
			}
		}
		if (!result.trim().equals("")) {
			if (result.indexOf("Fail") != 0) {
				final String[] rows = StringUtils.splitString(
						result, "\r\n");
				for (int j = 0; j < rows.length; j++) {
					// Only rows containing the requested ZID as a substring are parsed, and a
					// reply with several such rows posts one message per row.
					if (rows[j].indexOf(zid) != -1) {
						final String[] propertys = StringUtils.splitString(
								rows[j].trim(), "\n");
						final DeviceInfo2 device = new DeviceInfo2(activity);
						try {
							String icon = "";
							// Keys are matched case-insensitively; kind, cmdclass and visible
							// values are lower-cased, alias has %20 turned into spaces, and a
							// repeated key overwrites the earlier value.
							for (int k = 0; k < propertys.length; k++) {
								final String[] field = StringUtils.splitString(
										propertys[k], "=");
								if (field.length >= 2) {
									if (field[0].toLowerCase().equals("zid")) {
										device.zid = field[1];
									}
									if (field[0].toLowerCase().equals("kind")) {
										device.kind = field[1].trim()
												.toLowerCase();
									}
									if (field[0].toLowerCase().equals("alias")) {
										device.alias = field[1].replace("%20",
												" ");
									}
									if (field[0].toLowerCase().equals(
											"cmdclass")) {
										device.cmdClass = field[1].toLowerCase();
									}
									if (field[0].toLowerCase().equals(
											"function")) {
										device.function = field[1]
												.trim();
									}
									if (field[0].toLowerCase().equals(
											"sensorid")) {
										device.sensorId = field[1];
									}
									if (field[0].toLowerCase().equals(
											"layer")) {
										device.layer = field[1];
									}
									if (field[0].toLowerCase().equals(
											"symbolicname")) {
										device.symbolicName = field[1];
									}
									if (field[0].toLowerCase().equals("gkind")) {
										device.gKind = field[1];
									}
									if (field[0].toLowerCase().equals(
											"icontype")) {
										icon = field[1];
									}
									if (field[0].toLowerCase().equals(
											"category")) {
										device.category = field[1];
									}
									if (field[0].toLowerCase().equals("mid")) {
										device.mid = field[1];
									}
									if (field[0].toLowerCase().equals(
											"visible")) {
										device.visible = field[1].toLowerCase();
									}
								}
							}
							// A missing function falls back to the command class.
							if (device.function.equals("")) {
								device.function = device.cmdClass;
							}
							// The icon type is appended to the symbolic name as a suffix, e.g.
							// symbolicname=lamp with icontype=2 gives lamp.2; it is dropped when
							// either one is empty.
							if (!icon.equals("") && !device.symbolicName.equals("")) {
								final String name = device.symbolicName;
								device.symbolicName = name + "."
										+ icon;
							}
							device.state = "0";
						} catch (Exception e) {
							Log.w("a err", e.toString()
									+ "=");
						}
						// Records without a zid field are not posted.
						if (!device.zid.equals("")) {
							// A kind containing "sensor" anywhere, or exactly "av" or "ac", skips
							// the name map.
							if (device.kind.indexOf("sensor") == -1 && !device.kind.equals("av") && !device.kind.equals("ac")) {
								int count = -1;
								// An empty mid or "1" means one channel; otherwise mid is read as
								// a decimal count, and a non-numeric mid falls back to 1. For
								// mid=3 the loop stores clones under zid_1, zid_2 and zid_3, each
								// with its own channel; for one channel the original device goes
								// in under the bare zid, and a count of 0 or less stores nothing.
								if (device.mid.equals("") || device.mid.equals("1")) {
									count = 1;
								}
								try {
									if (count == -1) {
										count = Integer.parseInt(device.mid, 10);
									}
								} catch (Exception ex) {
									count = 1;
								}
								for (int m = 1; m < count + 1; m++) {
									DeviceInfo2 di = (DeviceInfo2)device.clone();
									// A null clone is skipped.
									if (di != null) {
										di.channel = m;
										if (device.mid.equals("") || device.mid.equals("1")) {
											activity.nameMap.put(device.zid, device);
										} else {
											activity.nameMap.put(device.zid + "_"
												+ di.channel, di);
										}
									}
								}
							}
							activity.loading = skipIfPresent;
							// The panel acts on the channel whose tile was tapped.
							device.channel = channel;
							// The handler receives the original device rather than a clone, so the
							// per-channel entries in nameMap keep their own channel numbers.
							final Message msg = new Message();
							msg.obj = device;
							msg.what = 1;
							activity.imageHandler.sendMessage(msg);
						}
					}
				}
			}
		}
	}
}
