/*
 * Grid adapter whose rows are placeholder views built up front. addBlankItem inflates a blank
 * layout, wraps its RelativeLayout in a BlankGridViewHolder, stores the view and notifies the
 * grid. Count, item and id all come from the stored list, so a position is simply a list index.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * Adapter holding blank grid item views
 */
public class BlankGridAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList views = new ArrayList();

    /**
     * Creates an empty adapter
     *
     * @param context the context
     */
    public BlankGridAdapter(Context context) {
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
        // convertView is ignored: every position returns its own stored view, because addBlankItem
        // builds each row in advance.
        return (View) this.views.get(position);
    }

    public void clear() {
        // Swaps in a new list rather than emptying the old one, and does not notify observers
        // itself, unlike addBlankItem.
        this.views = new ArrayList();
    }

    public BlankGridViewHolder addBlankItem() {
        // Inflated with a null parent, so the root's layout params are not resolved against a
        // container here.
        View toAdd = this.inflater.inflate(R.layout.grid_item_blank, null);
        BlankGridViewHolder holder = new BlankGridViewHolder(this);
        holder.layout = (RelativeLayout) toAdd.findViewById(R.id.AdapterLayout);
        // The holder is stored as the view's tag so code holding only the view can reach its
        // layout.
        toAdd.setTag(holder);
        this.views.add(toAdd);
        this.notifyDataSetChanged();
        return holder;
    }
}
