package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;

import java.io.File;

/**
 * Follows the path typed in the picker: a directory other than the current path becomes the
 * current path and code 2 lists it. Code 2 writes the same text back, which then matches and
 * stops here.
 */
class PathTextWatcher implements TextWatcher {
	final RecordSettingHandler handler;

	PathTextWatcher(RecordSettingHandler handler) {
		this.handler = handler;
	}

	public void afterTextChanged(Editable s) {
		String path = s.toString();
		if (!path.equals(handler.activity.serverPath) && new File(path).isDirectory()) {
			handler.activity.serverPath = path;
			Message msg = new Message();
			msg.what = 2;
			handler.activity.handler.sendMessage(msg);
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
