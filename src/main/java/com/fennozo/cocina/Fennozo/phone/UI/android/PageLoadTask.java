/*
 * Finds this page's device record and then parses the page layout. It uses the cached device list,
 * or fetches Get.cgi when the cache is empty. The reply is split into CRLF-separated records, and
 * the key=value lines of the record containing SYMBOLICNAME= plus the page title are read.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

class PageLoadTask implements Runnable {

	final LayoutActivity activity;

	PageLoadTask(LayoutActivity activity) {
		super();
		this.activity = activity;
	}

	public void run() {
		String httpUrl = "http://" + AppConfig.hostAddress + ":"
				+ AppConfig.portNumber + "/cgi-bin/" + "Get.cgi";
		String text = "";

		String data = AppConfig.cachedDeviceList;
		if (data.equals(""))
			data = activity.httpHelper.get(httpUrl);
		data = data.trim();

		// An empty reply, or one starting with "Fail", leaves the page unparsed.
		if (!data.equals("") && data.indexOf("Fail") != 0) {
			String[] segments = StringUtils.splitString(data, "\r\n");
			for (int i = 0; i < segments.length; i++) {
				text = segments[i];
				if (!text.equals("")
						&& text.indexOf("SYMBOLICNAME="
								+ activity.pageTitle) != -1) {
					String[] segments2 = StringUtils.splitString(text, "\n");
					for (int j = 0; j < segments2.length; j++) {
						String[] info = StringUtils.splitString(segments2[j],
								"=");
						if (info.length >= 2) {
							if (info[0].toLowerCase().trim().equals("zid"))
								activity.layoutName = info[1];

							if (info[0].toLowerCase().trim().equals("operation"))
								activity.learnKeys = "," + info[1] + ",";
						}
					}
				}

				// The check runs after every record, matching or not. A layoutName already set,
				// for example from the intent's zid, therefore triggers parsing at the first
				// record; parsePageXml runs at most once.
				if (!activity.layoutName.equals("")) {
					activity.parsePageXml();
					return;
				}
			}
		}
	}

}
