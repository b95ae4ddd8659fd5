package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.view.View;

/**
 * Deletes a condition: loading is shown, then the request runs on a new thread.
 */
final class ConditionRemoveListener implements View.OnClickListener {

	final ConditionActivity activity;
	private final ConditionItem condition;

	ConditionRemoveListener(final ConditionActivity activity, ConditionItem condition) {
		this.activity = activity;
		this.condition = condition;
	}

	@Override
	public void onClick(View v) {
		StringUtils.getInstance().playClickFeedback();

		AppState.getInstance().showLoading();
		new Thread(new RemoveRunnable(this, condition)).start();
	}
}
