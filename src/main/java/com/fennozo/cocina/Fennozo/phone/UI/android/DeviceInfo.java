package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.app.Activity;

import java.util.ArrayList;

/**
 * One device record of the Get.cgi list, as the device list (DeviceListActivity) and the scene
 * editor (ScenesSetActivity) parse it. String fields default to "", so a missing key reads as
 * empty. id is the record's zid; value is the device's state, or the value the scene sets.
 */
class DeviceInfo
  implements Cloneable
{
  final Activity activity;
  String id = "";
  String kind = "";
  String alias = "";
  String cmdClass = "";
  String operation = "";
  String category = "";
  String sensorId = "";
  String layer = "";
  String function = "";
  String groupKind = "";
  String mid = "";
  String value = "";
  int index = 0;
  // the scene editor's parameter fields (DeviceParam) for this device
  ArrayList params = new ArrayList();
  // the scene editor's row
  ItemViewHolder holder = null;
  // the device list's row
  ListItemHolder itemView = null;

  public DeviceInfo(Activity paramActivity)
  {
    this.activity = paramActivity;
  }

  /**
   * Shallow copy: params, the rows and the activity are shared with the original.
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
