/*
 * Holds one action choice for ConditionSetActivity: name, value, channel, trigger, icon path and
 * kind, all defaulting to empty strings, with count starting at 1. clone copies every field
 * through Object.clone, so the copy shares the activity and iconInfo objects with the original.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

class ActionItem
  implements Cloneable
{
  final ConditionSetActivity activity;
  String kind = "";
  int count = 1;
  String triggerName = "";
  ItemViewHolder iconInfo = null;
  String iconPath = "";
  String actionName = "";
  String actionValue = "";
  String channel = "";
  String extraData = "";
  String label = "";

  public ActionItem(ConditionSetActivity paramConditionSetActivity)
  {
    this.activity = paramConditionSetActivity;
  }

  public ActionItem(ConditionSetActivity paramConditionSetActivity, String paramString1, String paramString2, String paramString3, String paramString4, String paramString5)
  {
    this.activity = paramConditionSetActivity;
    this.actionName = paramString1;
    this.actionValue = paramString2;
    this.channel = paramString3;
    this.triggerName = paramString4;
    this.iconPath = paramString5;
  }

  /**
   * Any exception from super.clone is swallowed, and null is returned in that case.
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
