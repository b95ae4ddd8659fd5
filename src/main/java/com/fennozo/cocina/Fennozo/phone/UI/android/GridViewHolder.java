/*
 * Tag object for a grid view, holding the image and label that GridAdapter.addItem found in it
 * (either may be null) and the owning adapter.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.widget.ImageView;
import android.widget.TextView;

public final class GridViewHolder {
    public ImageView image;
    public TextView label;
    final GridAdapter adapter;

    public GridViewHolder(GridAdapter gridAdapter) {
        this.adapter = gridAdapter;
    }
}
