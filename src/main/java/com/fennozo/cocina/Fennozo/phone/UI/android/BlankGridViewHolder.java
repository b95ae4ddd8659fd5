/*
 * Tag object for a blank grid view, giving access to that row's RelativeLayout and to the adapter
 * that created it.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.widget.RelativeLayout;

public final class BlankGridViewHolder {
    public RelativeLayout layout;
    final BlankGridAdapter adapter;

    public BlankGridViewHolder(BlankGridAdapter blankGridAdapter) {
        this.adapter = blankGridAdapter;
    }
}
