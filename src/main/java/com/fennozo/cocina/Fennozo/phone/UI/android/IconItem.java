/*
 * Links a path to the ItemViewHolder built for it; IconLoadHandler fills in the view and stores
 * the item in the activity's positions list.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

/**
 * Holds icon view info
 */
class IconItem {
    protected String path;
    protected ItemViewHolder view;
    final GPSSelActivity activity;

    public IconItem(GPSSelActivity gpsSelActivity) {
        this.activity = gpsSelActivity;
    }
}
