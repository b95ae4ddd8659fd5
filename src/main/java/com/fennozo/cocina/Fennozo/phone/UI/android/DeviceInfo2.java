package com.fennozo.cocina.Fennozo.phone.UI.android;

/**
 * One tile of the equipment grid (EquipmentControlActivity), parsed from a Get.cgi record. mid is
 * the channel count and channel this tile's channel; function holds the operations
 * "Name(params);..." of a software device, visible one "1"/"0" flag per operation; state is the
 * switch state or level, "0" at load.
 */
class DeviceInfo2
  implements Cloneable
{
  final EquipmentControlActivity activity;
  String zid = "";
  String kind = "";
  String alias = "";
  String cmdClass = "";
  String function = "";
  String sensorId = "";
  String layer = "";
  String symbolicName = "";
  String gKind = "";
  String category = "";
  String mid = "";
  String visible = "";
  String state = "";
  int channel = 1;
  GridViewHolder view = null;

  public DeviceInfo2(EquipmentControlActivity paramEquipmentControlActivity)
  {
    this.activity = paramEquipmentControlActivity;
  }

  /**
   * Shallow copy: view and the activity are shared with the original.
   */
  @Override
  public Object clone()
  {
    Object localObject = null;
    try
    {
      localObject = super.clone();
    }
    catch (Exception localException)
    {
    }
    return localObject;
  }
}
