/*
 * On a tap, plays click feedback, shows the loading indicator and starts a new thread running
 * EnableRunnable for this listener's condition, which sends the request and hides loading again.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.view.View;

final class EnableClickListener implements View.OnClickListener {

	final ConditionActivity activity;
	private final ConditionItem condition;

	EnableClickListener(final ConditionActivity activity, ConditionItem condition) {
		this.activity = activity;
		this.condition = condition;
	}

	@Override
	public void onClick(View v) {
		StringUtils.getInstance().playClickFeedback();

		AppState.getInstance().showLoading();
		new Thread(new EnableRunnable(this, condition)).start();
	}
}
