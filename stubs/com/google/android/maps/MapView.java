/*
 * A plain stand-in for the Google Maps Android v1 add-on (com.google.android.maps), which is not
 * served and whose keys are no longer issued. A map renderer is not rebuilt: MapView is a plain
 * view that draws its overlays on a plain background, projecting points linearly around the
 * centre at the zoom level (256 px for the whole world at zoom 0, doubling with each level).
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ZoomControls;

import java.util.ArrayList;
import java.util.List;

/** A plain view: a light background with the overlays drawn on it. */
public class MapView extends View {
    GeoPoint center = new GeoPoint(0, 0);
    int zoom = 1;
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController(this);
    private ZoomControls zoomControls = null;
    private boolean builtInZoomControls = false;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapController getController() {
        return controller;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    /** Zoom buttons for the caller to place; they work once setBuiltInZoomControls(true). */
    public View getZoomControls() {
        if (zoomControls == null) {
            zoomControls = new ZoomControls(getContext());
            zoomControls.setOnZoomInClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (builtInZoomControls) controller.setZoom(zoom + 1);
                }
            });
            zoomControls.setOnZoomOutClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (builtInZoomControls) controller.setZoom(zoom - 1);
                }
            });
        }
        return zoomControls;
    }

    public void setBuiltInZoomControls(boolean on) {
        builtInZoomControls = on;
    }

    /** No traffic layer is drawn. */
    public void setTraffic(boolean on) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xE8, 0xE4, 0xD8));
        boolean again = false;
        for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
            again |= overlay.draw(canvas, this, false, getDrawingTime());
        }
        if (again) postInvalidateDelayed(1000);
    }
}
