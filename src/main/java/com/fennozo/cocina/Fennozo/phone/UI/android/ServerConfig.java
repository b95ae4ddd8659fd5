/*
 * Holds one server row read by DatabaseManager.queryServer: ip, port, user and pass, plus the
 * manager that created it.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

class ServerConfig
{
  final DatabaseManager owner;
  String ip = "";
  String port = "";
  String user = "";
  String pass = "";

  public ServerConfig(DatabaseManager paramDatabaseManager, String paramString1, String paramString2, String paramString3, String paramString4)
  {
    this.owner = paramDatabaseManager;
    this.ip = paramString1;
    this.port = paramString2;
    this.user = paramString3;
    this.pass = paramString4;
  }
}
