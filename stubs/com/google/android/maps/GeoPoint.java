/*
 * A plain stand-in for the Google Maps Android v1 add-on (com.google.android.maps), which is not
 * served and whose keys are no longer issued. A map renderer is not rebuilt: MapView is a plain
 * view that draws its overlays on a plain background, projecting points linearly around the
 * centre at the zoom level (256 px for the whole world at zoom 0, doubling with each level).
 */
package com.google.android.maps;

/** A point in microdegrees. */
public class GeoPoint {
    private final int latitudeE6;
    private final int longitudeE6;

    public GeoPoint(int latitudeE6, int longitudeE6) {
        this.latitudeE6 = latitudeE6;
        this.longitudeE6 = longitudeE6;
    }

    public int getLatitudeE6() {
        return latitudeE6;
    }

    public int getLongitudeE6() {
        return longitudeE6;
    }
}
