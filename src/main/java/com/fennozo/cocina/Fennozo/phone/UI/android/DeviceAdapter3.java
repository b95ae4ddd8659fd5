/*
 * Keeps a fully built row view for each added ListItem and serves those stored views to a list.
 * addItem inflates the row, wires up its icon, extra child views and their click listeners, stores
 * an ItemViewHolder in the row's tag and notifies the list. getCount, getItem and getView all read
 * the stored rows, so position p holds the p-th row still present. Holders fetched through
 * getViewAt let MeterMessageHandler rewrite a row's label later.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class DeviceAdapter3 extends BaseAdapter
{
    private static final String logTag = null;
    private LayoutInflater inflater;
    /**
     * Row views in the order they were added; this list decides the count and the positions.
     */
    private ArrayList views;
    private ArrayList items;
    int layoutMode = 1;
 
    public DeviceAdapter3(Context context) {
        inflater = LayoutInflater.from(context);
        views = new ArrayList();
        items = new ArrayList();
    }
    
    public View getViewAt(int p){
    	return (View) views.get(p);
    }

    public ItemViewHolder addItem(ListItem item) {
        View vi = inflater.inflate(R.layout.list_item, null);
        ItemViewHolder h = new ItemViewHolder(this,(ImageView)vi.findViewById(R.id.AdapterImage), (TextView)vi.findViewById(R.id.AdapterText),(RelativeLayout) vi.findViewById(R.id.AdapterLayout));
        vi.setTag( h );
        
        items.add(item);
        // -1 means there is no resource icon; the bitmap constructor of ListItem leaves it at -1,
        // so for those items only the bitmap is set.
        if(item.iconResId!=-1){
        	h.image.setBackgroundResource(item.iconResId);
        	h.image.setOnClickListener(new NoOpClickListener(this));
        }
        if(item.icon!=null)
        	h.image.setImageBitmap(item.icon);
        // Extra views go into the row container, and the i-th view gets the i-th listener when one
        // exists, so with three views and two listeners the third view has no listener. Each view
        // is made non-focusable so it does not take focus from the list row.
        for(int i=0; i<item.views.size(); i++){
        	h.container.addView((View)item.views.get(i));
        	((View) item.views.get(i)).setFocusable(false);
        	if(i<item.listeners.size()){
        		((View) item.views.get(i)).setOnClickListener((View.OnClickListener) item.listeners.get(i));
        		
        	}
        	
        }
        h.label.setText(item.text);
        // Every row takes its text size from AppConfig.textSize.
        h.label.setTextSize(AppConfig.textSize);
        views.add(vi);
        
        notifyDataSetChanged();
        return h;
    }
    
    /**
     * Only the row list is replaced, so getCount drops to zero; items keeps its entries, and the
     * list is not notified here.
     */
    public void clear(){
    	views = new ArrayList();
    }
    
    
    /**
     * Nothing happens on an empty list. Otherwise an index outside 0..size-1 throws
     * IndexOutOfBoundsException, and only the row view is removed.
     */
    public void removeItem(int p){
    	if(!views.isEmpty()){
			Log.w("removeItem", p+"---");
        	views.remove(p);
        	notifyDataSetChanged();
    	}
    }

    public int getCount() {
        return views.size();
    }

    public Object getItem(int position) {
        return getViewAt(position);
    }
 
    /**
     * The id is the position, so ids shift after removeItem.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView( int position, View convertView, ViewGroup parent ) {
        // Rows are built in addItem; the stored row view is always returned.
        if (convertView == null) {
        	View vi = inflater.inflate(R.layout.list_item, null);
        	ItemViewHolder h = new ItemViewHolder(this,(ImageView)vi.findViewById(R.id.AdapterImage), (TextView)vi.findViewById(R.id.AdapterText),(RelativeLayout) vi.findViewById(R.id.AdapterLayout));
            vi.setTag( h );
        } else {
        	ItemViewHolder h = (ItemViewHolder)convertView.getTag();
        }
        ItemViewHolder h = (ItemViewHolder) ((View)views.get(position)).getTag();
        
        return (View) views.get(position);
    }
}
