/*
 * Fills the add-camera form from the row picked in the discovered-camera dialog. The entry's name,
 * host and port go into the alias, IP and port fields, the alias field gets focus, and the dialog
 * is cancelled.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import java.util.ArrayList;

class CameraListItemClickListener implements AdapterView.OnItemClickListener {
   final IPCamAddActivity activity;
   private final AlertDialog dialog;
   private final ArrayList entries;

   CameraListItemClickListener(IPCamAddActivity activity, ArrayList entries, AlertDialog dialog) {
      this.activity = activity;
      this.entries = entries;
      this.dialog = dialog;
   }

   /**
    * position indexes entries directly, so entries must hold CameraEntry objects in the same order
    * as the list rows.
    */
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      EditText aliasText = (EditText)this.activity.findViewById(this.activity.aliasId);
      String name = ((CameraEntry)this.entries.get(position)).name;
      aliasText.setText(name);
      ((EditText)this.activity.findViewById(this.activity.ipId)).setText(((CameraEntry)this.entries.get(position)).host);
      ((EditText)this.activity.findViewById(this.activity.portId)).setText(((CameraEntry)this.entries.get(position)).port);
      ((EditText)this.activity.findViewById(this.activity.aliasId)).requestFocus();
      this.dialog.cancel();
   }
}
