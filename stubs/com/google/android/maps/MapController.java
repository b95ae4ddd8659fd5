/*
 * A plain stand-in for the Google Maps Android v1 add-on (com.google.android.maps), which is not
 * served and whose keys are no longer issued. A map renderer is not rebuilt: MapView is a plain
 * view that draws its overlays on a plain background, projecting points linearly around the
 * centre at the zoom level (256 px for the whole world at zoom 0, doubling with each level).
 */
package com.google.android.maps;

/** Moves and zooms its MapView. */
public class MapController {
    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void setCenter(GeoPoint point) {
        mapView.center = point;
        mapView.invalidate();
    }

    public int setZoom(int level) {
        mapView.zoom = Math.max(1, Math.min(21, level));
        mapView.invalidate();
        return mapView.zoom;
    }
}
