/*
 * Before each draw, copies the main layout's measured size into the activity's cell height and
 * width, and builds the grid while gridBuilt is false. Returning true lets the draw go ahead.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.view.ViewTreeObserver;

class LayoutPreDrawListener implements ViewTreeObserver.OnPreDrawListener{
    final IPCamActivity activity;

    LayoutPreDrawListener(IPCamActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        this.activity.cellHeight = this.activity.mainLayout.getMeasuredHeight();
        this.activity.cellWidth = this.activity.mainLayout.getMeasuredWidth();
        if (!this.activity.gridBuilt) {
           this.activity.buildGrid();
        }
        return true;
    }
}
