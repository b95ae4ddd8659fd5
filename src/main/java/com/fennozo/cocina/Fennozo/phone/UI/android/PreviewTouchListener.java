/*
 * Passes every touch on the live image to the viewer's gesture detector and returns its result as
 * whether the touch was consumed. LiveViewHandler sets that detector in the same code-0 step that
 * installs this listener.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.view.MotionEvent;
import android.view.View;

class PreviewTouchListener implements View.OnTouchListener {
    final CameraViewer viewer;

    PreviewTouchListener(CameraViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return this.viewer.gestureDetector.onTouchEvent(event);
    }
}
