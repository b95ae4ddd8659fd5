/*
 * Click handler for a remote key. In "learnAv" mode it asks the client to learn learnCode;
 * otherwise it sends code. In each case it acts only when that code is non-empty.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.view.View;

class SendCommandClickListener implements View.OnClickListener {

	private final String learnCode;

	private final String code;

	private final String file;

	final RemoteActivity activity;

	SendCommandClickListener(RemoteActivity activity, String learnCode,
			String code, String file) {
		this.activity = activity;
		this.learnCode = learnCode;
		this.code = code;
		this.file = file;
	}

	@Override
	public void onClick(View v) {
		StringUtils.getInstance().playClickFeedback();
		if (activity.function.equals("learnAv")) {
			// In software mode only the zid and the code are passed; otherwise the key position is
			// currentIndex plus one, so index 0 sends "1".
			if (!learnCode.equals(""))
				if (activity.software)
					activity.client.learnKey(activity.zid, learnCode);
				else
					activity.client.learnKey(
							activity.zid,
							activity.currentIndex
									+ 1 + "", learnCode);
		} else {
			if (!code.equals("")) {
				// Speech plays only outside software mode, and only when a speech manager exists.
				if (AppConfig.speechManager != null)
					if (!activity.software)
						AppConfig.speechManager.play(file);
				if (activity.software)
					activity.client.sendCommand(activity.zid, code);
				else
					activity.client.sendKey(activity.zid,
							activity.currentIndex + 1
									+ "", code);
			}
		}
	}
}
