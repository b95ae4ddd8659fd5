/*
 * Plain holder: host, name, path and port default to empty strings, and the four direction strings
 * default to null.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

class ConnectionInfo {
   public String host = "";
   public String name = "";
   public String path = "";
   public String port = "";
   public String left = null;
   public String right = null;
   public String up = null;
   public String down = null;

   public ConnectionInfo() {
   }
}
