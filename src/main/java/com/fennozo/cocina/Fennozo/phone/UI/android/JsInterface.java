/*
 * Stores a LayoutActivity and a second Activity reference. It declares no methods.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.app.Activity;

public class JsInterface {

	final LayoutActivity activity;

	private Activity hostActivity;

	public JsInterface(LayoutActivity activity, Activity c) {
		this.activity = activity;
		hostActivity = c;
	}

}
