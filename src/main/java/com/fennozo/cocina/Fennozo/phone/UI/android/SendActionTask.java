/*
 * Builds a Set.cgi URL from the trigger and action fields selected in ConditionSetActivity and
 * passes it to serverSettings.get. It then posts message 2 to uiHandler. The message field's text
 * becomes the email parameter, or replaces selectedValue for the four names checked below. For
 * software actions selectedValue is rebuilt from pendingItems, replacing that text.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;
import android.util.Log;
import android.widget.EditText;

import java.net.URLEncoder;

class SendActionTask implements Runnable
{
  final ConditionSetActivity activity;

  SendActionTask(ConditionSetActivity paramConditionSetActivity)
  {
    this.activity = paramConditionSetActivity;
  }

  @Override
  public void run()
  {
    String str1 = "";
    // selectedAction is matched exactly, while selectedCommandClass is matched ignoring case.
    if ((!this.activity.selectedAction.equals("POST_FB")) && (!this.activity.selectedCommandClass.toLowerCase().equals("facebook")) && (!this.activity.selectedAction.equals("POST_WB")) && (!this.activity.selectedCommandClass.toLowerCase().equals("weibo")))
      str1 = ((EditText)this.activity.findViewById(this.activity.messageInputId)).getText().toString();
    else
      this.activity.selectedValue = ((EditText)this.activity.findViewById(this.activity.messageInputId)).getText().toString();
    // servicesByKey is keyed by the device id alone, whatever the channel. The lookup is not
    // null-checked, so the key must exist.
    String str2 = String.valueOf(this.activity.selectedDeviceId);
    // Software actions send every input value, URL-encoded and joined by "~@"
    if (((ActionItem)this.activity.servicesByKey.get(str2)).kind.toLowerCase().indexOf("software") != -1)
    {
      this.activity.selectedValue = "";
      for (int j = 0; j < this.activity.pendingItems.size(); j++)
      {
        // A field that throws is sent as an empty value, so the others keep their positions.
        try
        {
          if (((ConditionInput)this.activity.pendingItems.get(j)).editText != null)
          {
            // Text is URL-encoded, so typing "a b" gives "a+b~@".
            this.activity.selectedValue = this.activity.selectedValue + URLEncoder.encode(((ConditionInput)this.activity.pendingItems.get(j)).editText.getText().toString()) + "~@";
          }
          else if (((ConditionInput)this.activity.pendingItems.get(j)).spinner != null)
          {
            // A non-alias spinner on its third item gives "2~@".
            if (((ConditionInput)this.activity.pendingItems.get(j)).fieldType.equals("alias"))
              this.activity.selectedValue = this.activity.selectedValue + URLEncoder.encode(((ConditionInput)this.activity.pendingItems.get(j)).spinner.getSelectedItem().toString()) + "~@";
            else
              this.activity.selectedValue = this.activity.selectedValue + URLEncoder.encode(String.valueOf(((ConditionInput)this.activity.pendingItems.get(j)).spinner.getSelectedItemPosition())) + "~@";
          }
        }
        catch (Exception localException)
        {
          this.activity.selectedValue = this.activity.selectedValue + "~@";
        }
      }
    }
    // str3 stays empty if building the URL throws, and then no request is made.
    String str3 = "";
    try
    {
      // A non-blank deviceKey adds a path segment before /cgi-bin. Only reAction, reActionValue
      // and email are encoded here, so a software value is encoded a second time: "a+b~@" becomes
      // "a%2Bb%7E%40".
      str3 = new StringBuilder("http://").append(AppConfig.hostAddress).append(":").append(AppConfig.portNumber)
          .append(this.activity.deviceKey.trim().equals("") ? "" : "/" + this.activity.deviceKey).append("/cgi-bin/Set.cgi?")
          .append("TriggerID=").append(this.activity.pendingKey).append("&").append("TriggerChannel=").append(this.activity.pendingValue)
          .append("&").append("Action=").append(this.activity.selectedParamName).append("&").append("Value=").append(this.activity.selectedUnitFlag)
          .append("&").append("ActionID=").append(this.activity.selectedDeviceId).append("&").append("ActionChannel=")
          .append(this.activity.selectedCommandId).append("&").append("reAction=").append(URLEncoder.encode(this.activity.selectedAction, "utf-8"))
          .append("&").append("reActionValue=").append(URLEncoder.encode(this.activity.selectedValue, "utf-8")).append("&")
          .append("email=").append(URLEncoder.encode(str1, "utf-8")).append("&").append("enable=1").toString();
    }
    catch (Exception localException)
    {
    }
    Log.w("$$$$$$$$$$$", str3 + "==");
    if (!str3.equals(""))
    {
      // The reply is only logged.
      String str4 = this.activity.serverSettings.get(str3);
      Log.w("~~~~~~~~", str4 + "==");
    }
    // Posted in every case, including when no URL was built.
    Message localMessage = new Message();
    localMessage.what = 2;
    this.activity.uiHandler.sendMessage(localMessage);
  }
}
