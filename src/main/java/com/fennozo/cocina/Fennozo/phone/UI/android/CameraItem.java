package com.fennozo.cocina.Fennozo.phone.UI.android;

/**
 * One channel row of the status list (StatusActivity), parsed from a Get.cgi record. mid is the
 * channel count and channel this row's channel; index is the row's position in devices. The
 * status poll fills switchValue, sensorValue and battery, and the parallel comma lists values,
 * units, valueTypes and channels of the device's readings.
 */
class CameraItem
  implements Cloneable
{
  final StatusActivity activity;
  String zid = "";
  String kind = "";
  String alias = "";
  String cmdClass = "";
  String sensorId = "";
  String layer = "";
  String groupKind = "";
  String mid = "";
  String values = "";
  int channel = 1;
  String switchValue = "";
  String sensorValue = "";
  String battery = "";
  String units = "";
  String valueTypes = "";
  String channels = "";
  int index = 0;
  ListItemHolder view = null;

  public CameraItem(StatusActivity paramStatusActivity)
  {
    this.activity = paramStatusActivity;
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
