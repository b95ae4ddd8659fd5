package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.view.View;

/**
 * In "learnAv" mode a click asks the session to learn this label; otherwise it sends data for the
 * device.
 */
class ButtonClickListener
  implements View.OnClickListener
{
  final ACActivity activity;
  private final String data;
  private final String label;
  private final String command;

  ButtonClickListener(ACActivity paramACActivity, String paramString1, String paramString2, String paramString3)
  {
    this.activity = paramACActivity;
    this.label = paramString1;
    this.command = paramString2;
    this.data = paramString3;
  }

  @Override
  public void onClick(View paramView)
  {
    StringUtils.getInstance().playClickFeedback();
    if (this.activity.mode.equals("learnAv"))
    {
      this.activity.sessionHelper.learnKey(this.activity.zid, this.label);
    }
    else
    {
      // Speaks the command only when a speech manager exists and the device is not software.
      if ((AppConfig.speechManager != null) && (!this.activity.isSoftware))
        AppConfig.speechManager.speak(this.command);
      this.activity.sessionHelper.sendCommand(this.activity.zid, this.data);
    }
  }
}
