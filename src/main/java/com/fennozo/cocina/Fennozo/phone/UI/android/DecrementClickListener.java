/*
 * Handles a decrement button by lowering the integer shown in the EditText whose id is two less
 * than the button's id.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.util.Log;
import android.view.View;
import android.widget.EditText;

class DecrementClickListener implements View.OnClickListener {
    final SchedulingSetActivity activity;

    DecrementClickListener(SchedulingSetActivity paramActivity) {
        activity = paramActivity;
    }

    public void onClick(View paramView) {
        // the edited field's id is two below the button's id
        EditText localEditText = (EditText) activity.findViewById(paramView.getId() - 2);
        try {
            int i = Integer.parseInt(localEditText.getText().toString());
            // Only positive values are lowered; at zero or below, the text becomes the button's id
            // minus two.
            if (i > 0) {
                localEditText.setText(String.valueOf(i - 1));
                return;
            }
            i = paramView.getId();
            localEditText.setText(String.valueOf(i - 2));
            return;
        } catch (Exception localException) {
            // Non-numeric text is only logged and left unchanged.
            Log.w("test err", localException.toString() + "==");
        }
    }
}
