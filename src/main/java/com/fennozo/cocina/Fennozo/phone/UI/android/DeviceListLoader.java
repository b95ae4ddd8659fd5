package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.hardware.Camera;
import android.os.Message;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

// Class to load up the device list and service names in the background
class DeviceListLoader implements Runnable {

	final ConditionSetActivity parent;

	DeviceListLoader(ConditionSetActivity tparent) {
		parent = tparent;
	}

	// Fetches the device and camera lists and reports the result to the UI handler
	@Override
	public void run() {

		// Reset first so that a decode failure leaves configText empty instead of holding text
		// from an earlier load.
		parent.configText = "";
		try {
			parent.configText = URLDecoder.decode(parent.serverSettings
					.get("http://" + AppConfig.hostAddress + ":"
							+ AppConfig.portNumber + "/cgi-bin/getDB.cgi?TN="
							+ "avData" + "&R=0"), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		// Both maps are replaced rather than cleared, so every run starts empty, even when a
		// failure is reported below.
		parent.devicesById = new HashMap<String, ActionItem>();
		parent.servicesByKey = new HashMap<String, ActionItem>();

		// Use the cached device list if there is one, else ask the server
		String deviceText = "";
		// A non-blank cached list always wins; only a blank cache leads to a server request.
		if (!AppConfig.cachedDeviceList.trim().equals(""))
			deviceText = AppConfig.cachedDeviceList.trim();
		else
			deviceText = parent.serverSettings.get("http://" + AppConfig.hostAddress
					+ ":" + AppConfig.portNumber + "/cgi-bin/Get.cgi");

		// Report failure when nothing usable came back
		if (deviceText.trim().equals("") || deviceText.indexOf("Fail") == 0) {

			// An empty reply or one starting with "Fail" sends message 3 with the raw text, and
			// the method stops with both maps empty.
			Message yesmessage = new Message();
			yesmessage.what = 3;
			yesmessage.obj = deviceText;
			parent.uiHandler.sendMessage(yesmessage);
			return;
		}

		if (AppConfig.appName.equals("Fennozo")) {
			// Let's add the Android cameras to the services
			Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
			// Front and back cameras use fixed keys, so several cameras facing the same way leave
			// a single entry.
			int numberOfCameras = Camera.getNumberOfCameras();
			for (int i = 0; i < numberOfCameras; i++) {
				Camera.getCameraInfo(i, cameraInfo);
				if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					parent.servicesByKey.put("ANDROID_0", new ActionItem(
							parent, "ANDROID_0", parent.getResources()
									.getString(R.string.androidcam0str),
							"android", "android", ""));
				} else if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
					parent.servicesByKey.put("ANDROID_1", new ActionItem(
							parent, "ANDROID_1", parent.getResources()
									.getString(R.string.androidcam1str),
							"android", "android", ""));
				}
			}

		}

		// Records are separated by CRLF, and the fields within a record by a bare LF.
		String[] actions = StringUtils.splitString(deviceText, "\r\n");
		for (int i = 0; i < actions.length; i++) {
			String[] actionprops = StringUtils.splitString(actions[i], "\n");

			// Now we build an action item
			ActionItem thisAction = new ActionItem(parent);
			for (int j = 0; j < actionprops.length; j++) {

				// Skip empty lines
				if (actionprops[j].trim().equals(""))
					continue;

				// Split into key and value pairs using the equals sign
				String[] keyvalue = StringUtils.splitString(actionprops[j], "=");
				// Only the first two parts are used. Keys match case-insensitively, and a repeated
				// key overwrites the earlier value.
				if (keyvalue.length < 2)
					continue;

				// Recognized keys: zid, alias, cmdclass, category, function,
				// kind, gkind and mid
				if (keyvalue[0].toLowerCase().equals("zid"))
					thisAction.actionName = keyvalue[1].trim();
				if (keyvalue[0].toLowerCase().equals("alias"))
					thisAction.actionValue = keyvalue[1].trim().replace("%20", " ");
				if (keyvalue[0].toLowerCase().equals("cmdclass"))
					thisAction.channel = keyvalue[1].toLowerCase().trim();
				if (keyvalue[0].toLowerCase().equals("category"))
					thisAction.kind = keyvalue[1].toLowerCase().trim();
				if (keyvalue[0].toLowerCase().equals("function"))
					thisAction.extraData = keyvalue[1].trim();
				if (keyvalue[0].toLowerCase().equals("kind"))
					thisAction.triggerName = keyvalue[1].toLowerCase().trim();
				if (keyvalue[0].toLowerCase().equals("gkind"))
					thisAction.iconPath = keyvalue[1].toLowerCase().trim();

				if (keyvalue[0].toLowerCase().equals("mid"))
					thisAction.label = keyvalue[1].trim();

			}

			// Skip entries without an action name
			if (thisAction.actionName.trim().equals("")) {
				continue;
			}
			// we need to turn thisAction into multiple devices according to
			// label
			int count = -1;
			// A blank label or "1" gives one device under the bare zid. Any other label is read as
			// a decimal count, falling back to 1 when it does not parse.
			if (!thisAction.label.equals("") && !thisAction.label.equals("1"))
				count = -1;
			else
				count = 1;
			try {
				if (count == -1)
					count = Integer.parseInt(thisAction.label, 10);
			} catch (Exception ex) {
				// if we get a bad parse just set the count back to 1
				count = 1;
			}
			// Example: label "3", zid "Z1", alias "Lamp" stores Z1_1 to Z1_3 with aliases "Lamp
			// (1)" to "Lamp (3)". A count of zero or less stores no device, but the service is
			// still added.
			for (int ii = 1; ii < count + 1; ii++) {
				// Count and alias suffix are set on the clone, not on thisAction; a null clone
				// adds no device.
				ActionItem thisAction2 = (ActionItem) thisAction.clone();
				if (thisAction2 != null) {
					thisAction2.count = ii;
					if (!thisAction.label.equals("")
							&& !thisAction.label.equals("1")) {
						thisAction2.actionValue += " (" + thisAction2.count
								+ ")";
						parent.devicesById.put(thisAction2.actionName + "_"
								+ thisAction2.count, thisAction2);
					} else {
						parent.devicesById.put(thisAction2.actionName,
								thisAction2);
					}
				}
			}
			// Cleared only after the device copies are made, so the devices keep their label and
			// the software service entry does not.
			if (thisAction.kind.equals("software"))
				thisAction.label = "";

			// Services are keyed by zid alone, so a later record with the same zid replaces an
			// earlier one, including a camera entry.
			parent.servicesByKey.put(thisAction.actionName, thisAction);

		}

		if (AppConfig.appName.equals("Fennozo")) {
			// Add the configured IP cameras
			String deviceTextIPCam = parent.serverSettings
					.get("http://" + AppConfig.hostAddress + ":"
							+ AppConfig.portNumber + "/cgi-bin/Get.cgi?CAMERA");

			String[] actionsIPCAM = StringUtils.splitString(deviceTextIPCam,
					"\r\n");
			for (int i = 0; i < actionsIPCAM.length; i++) {
				String[] actionpropsIPCAM = StringUtils.splitString(
						actionsIPCAM[i], "\n");
				ActionItem thisActionIPCAM = new ActionItem(parent);
				for (int j = 0; j < actionpropsIPCAM.length; j++) {

					// Skip empty lines
					if (actionpropsIPCAM[j].trim().equals(""))
						continue;

					// Split into key and value pairs using the equals sign
					String[] keyvalueIPCAM = StringUtils.splitString(
							actionpropsIPCAM[j], "=");
					if (keyvalueIPCAM.length < 2)
						continue;

					// Camera records read only zid and alias, untrimmed. Every other field is
					// forced to "ipcam", which the command builder matches on triggerName.
					if (keyvalueIPCAM[0].toLowerCase().equals("zid"))
						thisActionIPCAM.actionName = keyvalueIPCAM[1];
					if (keyvalueIPCAM[0].toLowerCase().equals("alias"))
						thisActionIPCAM.actionValue = keyvalueIPCAM[1].replace("%20", " ");
				}
				// Skip entries without an action name
				if (thisActionIPCAM.actionName.trim().equals("")) {
					continue;
				}
				thisActionIPCAM.channel = "ipcam";
				thisActionIPCAM.triggerName = "ipcam";
				thisActionIPCAM.extraData = "ipcam";
				thisActionIPCAM.iconPath = "ipcam";
				parent.servicesByKey.put(thisActionIPCAM.actionName,
						thisActionIPCAM);
			}

		}

		// Report our success to the UI Update Handler
		Message yesmessage = new Message();
		// Success sends two messages, 0 then 1, each on its own Message object because a sent
		// Message cannot be queued twice.
		yesmessage.what = 0;
		parent.uiHandler.sendMessage(yesmessage);

		yesmessage = new Message();
		yesmessage.what = 1;
		parent.uiHandler.sendMessage(yesmessage);

	}
}
