/*
 * Click listener for a PermissionSettingActivity control that plays the shared click feedback,
 * then calls the activity's applyPermissions, so feedback comes first.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.view.View;

class PermissionClickListener
  implements View.OnClickListener
{
  final PermissionSettingActivity activity;

  PermissionClickListener(PermissionSettingActivity paramAutomationSettingActivity)
  {
	  activity = paramAutomationSettingActivity;
  }

  public void onClick(View paramView)
  {
    StringUtils.getInstance().playClickFeedback();
    activity.applyPermissions();
  }
}
