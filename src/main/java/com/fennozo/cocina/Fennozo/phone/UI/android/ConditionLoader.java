/*
 * Rebuilds the condition screen's data. It reads device records (from the cached list or Get.cgi)
 * and camera records from GetCamera.cgi into conditionMap keyed by zone id, then reads
 * GetCondition.cgi into ConditionItems whose aliases and function list are resolved against that
 * map, so the three requests must run in this order. Each response is split into records on CRLF,
 * fields on LF, and key=value pairs; empty responses and ones starting with "Fail" are ignored. At
 * the end it messages updateHandler if any condition was kept, or sends what 0 to refreshHandler.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

class ConditionLoader implements Runnable {

	final ConditionActivity activity;

	ConditionLoader(ConditionActivity activity) {
		this.activity = activity;
	}

	public void run() {
		if (activity.layoutHelper != null) {
			// Old rows are cleared and the map and list replaced, so each run starts from nothing.
			activity.layoutHelper.clear();
		}
		activity.conditionMap = new HashMap<String, ActionInfo>();
		activity.list = new ArrayList<ConditionItem>();

		String content = "";

		// A non-blank cached device list saves the Get.cgi request.
		if (AppConfig.cachedDeviceList.trim().equals("")) {
			content = activity.config.get("http://" + AppConfig.hostAddress + ":" + AppConfig.portNumber + "/cgi-bin/Get.cgi");
		} else {
			content = AppConfig.cachedDeviceList.trim();
		}

		if (!content.equals("") && content.indexOf("Fail") != 0) {

			String[] group = StringUtils.splitString(content, "\r\n");

			for (int a = 0; a < group.length; a++) {

				String[] record = StringUtils.splitString(group[a], "\n");

				ActionInfo actionItem = new ActionInfo(activity);

				for (int b = 0; b < record.length; b++) {
					if (record[b].trim().equals("")) {
						continue;
					}

					String[] pair = StringUtils.splitString(record[b], "=");

					// Lines without a value after "=" are skipped; only the key is lowercased, so
					// keys match case-insensitively.
					if (pair.length < 2) {
						continue;
					}

					if (pair[0].toLowerCase().equals("zid")) {
						actionItem.zoneId = pair[1].trim();
					}

					if (pair[0].toLowerCase().equals("alias")) {
						// Only the alias has "%20" turned back into spaces.
						actionItem.alias = pair[1].trim().replace("%20", " ");
					}

					if (pair[0].toLowerCase().equals("cmdclass")) {
						actionItem.cmdClass = pair[1].trim();
					}

					if (pair[0].toLowerCase().equals("kind")) {
						actionItem.kind = pair[1].trim();
					}

					if (pair[0].toLowerCase().equals("function")) {
						actionItem.function = pair[1].trim();
					}

					if (pair[0].toLowerCase().equals("mid")) {
						actionItem.moduleId = pair[1].trim();
					}

				} // b

				// Records with no zid are dropped; a later record with the same zid replaces the
				// earlier one, so a camera overrides a device sharing its id.
				if (!actionItem.zoneId.equals("")) {

					activity.conditionMap.put(actionItem.zoneId, actionItem);
				}

			}// a

		}

		// get camera module
		content = activity.config.get("http://" + AppConfig.hostAddress + ":" + AppConfig.portNumber
				+ ((activity.key.trim().equals("")) ? "" : ("/" + activity.key)) + "/cgi-bin/GetCamera.cgi");

		if (!content.equals("") && content.indexOf("Fail") != 0) {

			String[] group = StringUtils.splitString(content, "\r\n");

			for (int a = 0; a < group.length; a++) {

				String[] record = StringUtils.splitString(group[a], "\n");

				ActionInfo actionItem = new ActionInfo(activity);

				for (int b = 0; b < record.length; b++) {
					if (record[b].trim().equals("")) {
						continue;
					}

					String[] pair = StringUtils.splitString(record[b], "=");

					if (pair.length < 2) {
						continue;
					}

					if (pair[0].toLowerCase().equals("zid")) {
						actionItem.zoneId = pair[1].trim();
					}

					if (pair[0].toLowerCase().equals("alias")) {
						actionItem.alias = pair[1].trim().replace("%20", " ");
					}

				} // b

				if (!actionItem.zoneId.equals("")) {

					// Camera records carry only zid and alias, so kind, cmdClass and function are
					// all set to "ipcam".
					actionItem.kind = "ipcam";
					actionItem.cmdClass = "ipcam";
					actionItem.function = "ipcam";
					activity.conditionMap.put(actionItem.zoneId, actionItem);
				}

			}// a

		}

		// A non-blank activity key is inserted as an extra path segment before /cgi-bin, as in the
		// camera request.
		content = activity.config.get("http://" + AppConfig.hostAddress + ":" + AppConfig.portNumber
				+ ((activity.key.trim().equals("")) ? "" : ("/" + activity.key)) + "/cgi-bin/GetCondition.cgi").trim();

		if (!content.equals("") && content.indexOf("Fail") != 0) {

			String[] group = StringUtils.splitString(content, "\r\n");

			for (int a = 0; a < group.length; a++) {

				String[] record = StringUtils.splitString(group[a].trim(), "\n");

				// Unlike device records, condition fields keep their raw, untrimmed values.
				ConditionItem item = new ConditionItem(activity);

				for (int b = 0; b < record.length; b++) {
					String[] pair = StringUtils.splitString(record[b], "=");

					if (pair.length < 2) {
						continue;
					}

					if (pair[0].toLowerCase().equals("triggerid")) {
						item.triggerId = pair[1];
					}

					if (pair[0].toLowerCase().equals("triggerchannel")) {
						item.triggerChannel = pair[1];
					}

					if (pair[0].toLowerCase().equals("action")) {
						item.triggerAction = pair[1];
					}

					if (pair[0].toLowerCase().equals("value")) {
						item.value = pair[1];
					}

					if (pair[0].toLowerCase().equals("actionid")) {
						item.actionId = pair[1];
					}

					if (pair[0].toLowerCase().equals("actionchannel")) {
						item.actionChannel = pair[1];
					}

					if (pair[0].toLowerCase().equals("reaction")) {
						item.reAction = pair[1];
					}

					if (pair[0].toLowerCase().equals("reactionvalue")) {
						item.reActionValue = pair[1];
					}

					if (pair[0].toLowerCase().equals("email")) {
						item.email = pair[1];
					}

					if (pair[0].toLowerCase().equals("enable")) {
						item.enable = pair[1];
					}

				}

				try {
					// Aliases are resolved only when the trigger device is in conditionMap;
					// otherwise the item keeps whatever values ConditionItem starts with.
					if (activity.conditionMap.get(item.triggerId) != null) {
						ActionInfo triggerActionInfo = activity.conditionMap.get(item.triggerId);
						ActionInfo reactionActionInfo = activity.conditionMap.get(item.actionId);

						if (triggerActionInfo != null) {
							// If action device is on list
							if (reactionActionInfo != null) {
								// This is the reaction device's function list, which
								// ConditionListHandler parses for "3RD_" reactions.
								item.actionFunction = reactionActionInfo.function;
							}
							// The channel is appended only when it is non-blank and the device's
							// moduleId is neither empty nor "1", e.g. alias "Door", channel "2",
							// moduleId "3" gives "Door(2)".
							item.triggerAlias = triggerActionInfo.alias
									+ ((item.triggerChannel.trim().equals("") || triggerActionInfo.moduleId.equals("")
											|| triggerActionInfo.moduleId.equals("1")) ? "" : ("(" + item.triggerChannel + ")"));

							// FACEBOOK and WEIBO get fixed localized names; other ids use the
							// reaction device's alias, one of the two Android camera names, or an
							// empty alias.
							if (item.actionId.equals("FACEBOOK")) {
								item.actionAlias = activity.getResources().getString(R.string.facebookstr);
							} else if (item.actionId.equals("WEIBO")) {
								item.actionAlias = activity.getResources().getString(R.string.weibostr);
							} else {

								if (reactionActionInfo != null) {
									item.actionAlias = reactionActionInfo.alias;
								} else {
									if (item.actionId.equals("ANDROID_0")) {
										item.actionAlias = activity.getResources().getString(R.string.androidcam0str);
									} else if (item.actionId.equals("ANDROID_1")) {
										item.actionAlias = activity.getResources().getString(R.string.androidcam1str);
									} else {
										item.actionAlias = "";
									}

								}

							}
						}
					}
				} catch (Exception e) {

				}

				// Conditions without a trigger id are not listed.
				if (item.triggerId.equals("") || item.triggerId == null) {
					continue;
				}
				activity.list.add(item);

			}

			// The raw condition response is stored on FennozoService only when it was valid.
			FennozoService.conditionData = content;

		}

		// With conditions found, updateHandler is messaged and loading is hidden; otherwise
		// refreshHandler gets what 0, the no-configuration case, and loading is not hidden here.
		if (activity.list.size() > 0) {
			// Start UPDATE Handler process
			activity.updateHandler.obtainMessage().sendToTarget();
			AppState.getInstance().hideLoading();
		} else {
			Message msg2 = activity.refreshHandler.obtainMessage();
			msg2.what = 0;
			msg2.sendToTarget();

		}
	}
}
