/*
 * Save button handler that plays click feedback and then calls saveOrConfirm, the same call
 * DialogDismissListener makes.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.view.View;

class SaveButtonClickListener implements View.OnClickListener {

	final RecordSettingActivity activity;

	SaveButtonClickListener(RecordSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		StringUtils.getInstance().playClickFeedback();
		activity.saveOrConfirm();
	}
}
