/*
 * Builds and shows the voice name dialog: a single EditText filled in with the activity's
 * voiceNameText, with confirm and cancel buttons. The builder and dialog are stored on the
 * activity so NameConfirmListener2 can find the field again by delayMessageId.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Handles the user clicking on the name field
 */
class NameEditListener implements View.OnClickListener {
    final GeneralSettingActivity activity;

    NameEditListener(GeneralSettingActivity generalSettingActivity) {
        this.activity = generalSettingActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.alertBuilder = new AlertDialog.Builder(this.activity);
        LinearLayout layout = new LinearLayout(this.activity);
        // -1 is MATCH_PARENT for the width and -2 WRAP_CONTENT for the height.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
        EditText delay = new EditText(this.activity);
        delay.setLayoutParams(lp);
        // The confirm handler looks the field up by this id in the dialog, so the two must stay
        // the same.
        delay.setId(this.activity.delayMessageId);
        delay.setImeOptions(268435456);
        delay.setText(this.activity.voiceNameText);
        layout.addView(delay);
        this.activity.alertBuilder.setView(layout);
        this.activity.alertBuilder.setPositiveButton(R.string.confirm, new NameConfirmListener2(this));
        this.activity.alertBuilder.setNegativeButton(R.string.cancel, new NameCancelListener2(this));
        this.activity.alertBuilder.setTitle(R.string.setting);
        // Kept on the activity because the confirm handler reads the field from this dialog, not
        // from the local EditText.
        this.activity.dialog = this.activity.alertBuilder.create();
        this.activity.dialog.show();
    }
}
