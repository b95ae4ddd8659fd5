/*
 * Handles a tap in the server list shown by ServerListDisplayTask. For a position inside items, it
 * closes the progress dialog, applies the chosen entry, turns AppConfig.debugMode on and
 * offlineMode off; taps past the end are ignored.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.view.View;
import android.widget.AdapterView;

class ItemSelectListener implements AdapterView.OnItemClickListener{

	private final String[] items;

	final ServerListDisplayTask owner;
	
	ItemSelectListener(ServerListDisplayTask task, String [] items)
	{
		this.owner = task;
		
	    this.items = items;
	}
	
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
    	if(position < items.length)
    	{
		    String server = items[position];
		    owner.activity.progressDialog.dismiss();
		    owner.activity.applyServerInfo(server);
		    AppConfig.debugMode = true;
		    
		    AppConfig.offlineMode = false;
    	}
    }
}
