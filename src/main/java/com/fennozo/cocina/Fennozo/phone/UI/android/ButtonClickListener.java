package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.view.View;

/**
 * In "learnAv" mode a click asks the session to learn this learn key; otherwise it sends this key
 * for the device.
 */
class ButtonClickListener
  implements View.OnClickListener
{
  final ACActivity activity;
  private final String key;
  private final String learnKey;
  private final String tip;

  ButtonClickListener(ACActivity paramACActivity, String learnKey, String tip, String key)
  {
    this.activity = paramACActivity;
    this.learnKey = learnKey;
    this.tip = tip;
    this.key = key;
  }

  @Override
  public void onClick(View paramView)
  {
    StringUtils.getInstance().playClickFeedback();
    if (this.activity.mode.equals("learnAv"))
    {
      this.activity.sessionHelper.learnKey(this.activity.zid, this.learnKey);
    }
    else
    {
      // Speaks the command only when a speech manager exists and the device is not software.
      if ((AppConfig.speechManager != null) && (!this.activity.isSoftware))
        AppConfig.speechManager.speak(this.tip);
      this.activity.sessionHelper.sendCommand(this.activity.zid, this.key);
    }
  }
}
