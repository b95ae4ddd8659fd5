/*
 * Dismisses the equipment panel when the panel's own background is tapped, doing the same removal
 * and loading reset as the background listener.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.view.View;
import android.widget.RelativeLayout;

class OverlayDismissListener implements View.OnClickListener {
    final EquipmentHandler owner;
    private final RelativeLayout parent;
    private final RelativeLayout overlay;

    OverlayDismissListener(EquipmentHandler owner, RelativeLayout parent, RelativeLayout overlay) {
        this.owner = owner;
        this.parent = parent;
        this.overlay = overlay;
    }

    @Override
    public void onClick(View v) {
        // handle click event in operation panel, close panel, reset loading flag
        parent.removeView(overlay);
        // With loading false, EquipmentHandler creates a fresh overlay and grid on its next code 1
        // message.
        owner.activity.loading = false;
    }
}
