/*
 * A plain stand-in for the Google Maps Android v1 add-on (com.google.android.maps), which is not
 * served and whose keys are no longer issued. A map renderer is not rebuilt: MapView is a plain
 * view that draws its overlays on a plain background, projecting points linearly around the
 * centre at the zoom level (256 px for the whole world at zoom 0, doubling with each level).
 */
package com.google.android.maps;

import android.graphics.Point;

/** Turns map points into the view's pixels. */
public class Projection {
    private final MapView mapView;

    Projection(MapView mapView) {
        this.mapView = mapView;
    }

    public Point toPixels(GeoPoint point, Point out) {
        if (out == null) out = new Point();
        double pixelsPerDegree = 256.0 * Math.pow(2, mapView.zoom) / 360.0;
        out.x = (int) Math.round(mapView.getWidth() / 2.0
                + (point.getLongitudeE6() - mapView.center.getLongitudeE6()) / 1e6 * pixelsPerDegree);
        out.y = (int) Math.round(mapView.getHeight() / 2.0
                - (point.getLatitudeE6() - mapView.center.getLatitudeE6()) / 1e6 * pixelsPerDegree);
        return out;
    }
}
