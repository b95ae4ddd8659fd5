/*
 * Opens the itemList entry at the clicked position. Positions past itemList, such as the blank
 * padding cells MessageHandler adds to the adapter, are ignored, as are null entries.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.view.View;
import android.widget.AdapterView;

class GridItemClickListener implements AdapterView.OnItemClickListener {
   final IndexGridActivity activity;

   GridItemClickListener(IndexGridActivity activity) {
      this.activity = activity;
   }

   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      if(position < this.activity.itemList.size()) {
         GridItem item = (GridItem)this.activity.itemList.get(position);
         if(item != null) {
            this.activity.openItem(item);
         }
      }

   }
}
