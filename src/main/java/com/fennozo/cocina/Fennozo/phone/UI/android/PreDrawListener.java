/*
 * Waits until the content frame has been measured before loading. On each pre-draw it stores the
 * frame's height and width. Once both are positive, it copies the zid, layout, path and
 * symbolicname extras into the activity (using "" when an extra is absent), builds an
 * HttpRequester with the configured account, and starts loading.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Bundle;
import android.view.ViewTreeObserver;

class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {

	final LayoutActivity activity;

	PreDrawListener(LayoutActivity activity) {
		super();
		this.activity = activity;
	}

	public boolean onPreDraw() {
		activity.screenHeight = activity.contentFrame.getMeasuredHeight();
		activity.screenWidth = activity.contentFrame.getMeasuredWidth();
		if (activity.screenHeight > 0 && activity.screenWidth > 0) {
			// Unregistering first means loading starts only once, however many frames follow.
			this.activity.contentFrame.getViewTreeObserver()
					.removeOnPreDrawListener(this);

			Bundle bundle = activity.getIntent().getExtras();
			activity.layoutName = bundle.getString("zid") != null ? bundle
					.getString("zid") : "";
			activity.xmlName = bundle.getString("layout") != null ? bundle
					.getString("layout") : "";
			activity.dirPath = bundle.getString("path") != null ? bundle
					.getString("path") : "";
			activity.pageTitle = bundle.getString("symbolicname") != null ? bundle
					.getString("symbolicname") : "";

			activity.httpHelper = new HttpRequester();
			activity.httpHelper.user = AppConfig.userName;
			activity.httpHelper.pwd = AppConfig.password;

			activity.startLoading();
		}
		// Returning true lets the current frame draw either way.
		return true;
	}

}
