package com.fennozo.cocina.Fennozo.phone.UI.android;

class ConnectionInfo {
   public String host = "";
   public String name = "";
   public String path = "";
   public String port = "";

   public ConnectionInfo() {
   }
}
