/*
 * A plain stand-in for the Google Maps Android v1 add-on (com.google.android.maps), which is not
 * served and whose keys are no longer issued. A map renderer is not rebuilt: MapView is a plain
 * view that draws its overlays on a plain background, projecting points linearly around the
 * centre at the zoom level (256 px for the whole world at zoom 0, doubling with each level).
 */
package com.google.android.maps;

import android.graphics.Canvas;

/** Something drawn over the map. */
public abstract class Overlay {
    /** Draws nothing; returns whether the map is to be drawn again at once. */
    public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
        return false;
    }
}
