/*
 * Holds one discovered camera for the add form; name and host start empty and port starts as "80".
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

class CameraEntry {
   String host;
   String name;
   final IPCamAddActivity activity;
   String port;

   public CameraEntry(IPCamAddActivity activity) {
      this.activity = activity;
      this.name = "";
      this.host = "";
      this.port = "80";
   }
}
