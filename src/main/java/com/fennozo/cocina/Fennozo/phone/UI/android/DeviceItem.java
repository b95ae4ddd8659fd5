package com.fennozo.cocina.Fennozo.phone.UI.android;

/**
 * One binary switch of the include/exclude list (NetworkControlActivity). checked is "true" when
 * the switch is in the getNMDevice.cgi list; index is the row's position in items.
 */
class DeviceItem
{
  final NetworkControlActivity activity;
  String zid = "";
  String kind = "";
  String alias = "";
  String cmdClass = "";
  String sensorId = "";
  String layer = "";
  String state = "";
  String checked = "false";
  int index = 0;
  ListItemHolder layout = null;

  public DeviceItem(NetworkControlActivity paramNetworkControlActivity)
  {
    this.activity = paramNetworkControlActivity;
  }
}
