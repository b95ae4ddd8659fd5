/*
 * Dismisses the equipment panel when the full-screen overlay around it is tapped, removing the
 * overlay from its parent and clearing the activity's loading flag.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.view.View;
import android.widget.RelativeLayout;

class OverlayBackgroundDismissListener implements View.OnClickListener {
    final EquipmentHandler owner;
    private final RelativeLayout parent;
    private final RelativeLayout overlay;

    OverlayBackgroundDismissListener(EquipmentHandler owner, RelativeLayout parent, RelativeLayout overlay) {
        this.owner = owner;
        this.parent = parent;
        this.overlay = overlay;
    }

    @Override
    public void onClick(View v) {
        // handle click event in overlay, close panel, reset loading flag

        parent.removeView(overlay);
        // Clearing loading makes the next panel message build a new overlay instead of refilling
        // the removed one.
        owner.activity.loading = false;
    }
}
