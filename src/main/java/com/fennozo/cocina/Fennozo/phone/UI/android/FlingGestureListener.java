/*
 * Maps fling gestures over the live view to pan commands taken from the viewer's control URLs. A
 * direction fires only when the finger moved more than 100 pixels on that axis and the velocity on
 * that axis exceeded 100 per second. Horizontal checks come first, so a diagonal fling of 150 by
 * 150 sends only left or right.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
    final CameraViewer viewer;

    public FlingGestureListener(CameraViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        float x1 = e1.getX();
        float y1 = e1.getY();
        float x2 = e2.getX();
        float y2 = e2.getY();
        if (x1 - x2 > 100.0f && Math.abs(velocityX) > 100.0f) {
            this.viewer.sendCommand(this.viewer.worker.left);
        } else if (x2 - x1 > 100.0f && Math.abs(velocityX) > 100.0f) {
            this.viewer.sendCommand(this.viewer.worker.right);
        } else if (y1 - y2 > 100.0f && Math.abs(velocityY) > 100.0f) {
            this.viewer.sendCommand(this.viewer.worker.up);
        } else if (y2 - y1 > 100.0f && Math.abs(velocityY) > 100.0f) {
            this.viewer.sendCommand(this.viewer.worker.down);
        }
        // Returning false leaves the fling unconsumed.
        return false;
    }
}
