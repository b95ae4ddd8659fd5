package com.fennozo.cocina.Fennozo.phone.UI.android;

/**
 * One switch channel of the switch list (AutomationActivity). channelCount is the record's mid;
 * channel is this row's channel, 1..channelCount. status is the switch state or level, "0" at load.
 */
class AutomationItem
  implements Cloneable
{
  final AutomationActivity activity;
  String zid = "";
  String kind = "";
  String alias = "";
  String cmdClass = "";
  String layer = "";
  String protocol = "";
  String channelCount = "";
  String status = "";
  int channel = 1;
  ListItemHolder view = null;

  public AutomationItem(AutomationActivity paramAutomationActivity)
  {
    this.activity = paramAutomationActivity;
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
