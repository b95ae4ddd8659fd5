/*
 * Grid adapter that keeps one fully built view per GridItem. addItem inflates the grid_item
 * layout, binds the item's bitmap, click listener and title into a GridViewHolder, tags the view
 * with that holder and notifies the grid. getView, getItem and getCount all read the stored list,
 * so positions are list indices and recycled views are not used.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adapter holding one inflated grid item view per entry
 */
public class GridAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList views;

    /**
     * Creates an empty adapter
     *
     * @param context the context
     */
    public GridAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.views = new ArrayList();
    }

    @Override
    public int getCount() {
        return this.views.size();
    }

    @Override
    public Object getItem(int position) {
        return this.getViewAt(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    public View getViewAt(int index) {
        return (View) this.views.get(index);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not used; the view stored for this position is returned as is.
        return (View) this.views.get(position);
    }

    /**
     * Creates a holder for the grid item
     *
     * @param item the item to add
     * @return the holder
     */
    public GridViewHolder addItem(GridItem item) {
        View toAdd = this.inflater.inflate(R.layout.grid_item, null);
        GridViewHolder holder = new GridViewHolder(this);
        holder.image = (ImageView) toAdd.findViewById(R.id.ib);
        holder.label = (TextView) toAdd.findViewById(R.id.gridName);
        toAdd.setTag(holder);
        this.views.add(toAdd);
        // Either child may be missing from the layout, so each binding is guarded; the view is
        // still stored and counted either way.
        if (holder.image != null) {
            holder.image.setImageBitmap(item.bitmap);
            // A null listener leaves the image with no click handler set here.
            if (item.clickListener != null) {
                holder.image.setOnClickListener(item.clickListener);
            }
        }
        if (holder.label != null) {
            holder.label.setText(item.title);
            // Text size is read from the shared AppConfig value when the item is added; later
            // changes to it do not reach views already built.
            holder.label.setTextSize(AppConfig.textSize);
        }
        this.notifyDataSetChanged();
        return holder;
    }

    public void clear() {
        // Replaces the list without notifying observers.
        this.views = new ArrayList();
    }
}
