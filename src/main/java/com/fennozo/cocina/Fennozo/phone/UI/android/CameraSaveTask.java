/*
 * Reads the add-camera form, builds a record whose fields are joined by "/./", and sends it in the
 * D parameter of saveCamera.cgi on the host given by sourceKeyA and sourceKeyB. Alias and IP are
 * required: a blank one sends what=0 then what=1 to the activity's handler and stops before any
 * request. After the request, what=0 is sent. The activity finishes only when the reply is
 * "success"; otherwise what=1 follows.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;
import android.util.Log;
import android.widget.EditText;

import java.net.URLEncoder;

class CameraSaveTask implements Runnable {
   final IPCamAddActivity activity;

   CameraSaveTask(IPCamAddActivity activity) {
      this.activity = activity;
   }

   public void run() {
      int[] fieldIds = new int[]{this.activity.aliasId, this.activity.ipId, this.activity.portId, this.activity.userId, this.activity.passId};
      String data = "/./";

      for(int i = 0; i < fieldIds.length; ++i) {
         String value = ((EditText)this.activity.findViewById(fieldIds[i])).getText().toString().trim();
         // User, password and port may be empty; only alias and IP are checked.
         if(value.equals("") && fieldIds[i] != this.activity.userId && fieldIds[i] != this.activity.passId && fieldIds[i] != this.activity.portId) {
            Message hideMessage = new Message();
            hideMessage.what = 0;
            this.activity.messageHandler.sendMessage(hideMessage);
            Message errorMessage = new Message();
            errorMessage.what = 1;
            this.activity.messageHandler.sendMessage(errorMessage);
            return;
         }

         // Only the alias is URL-encoded as UTF-8, and if encoding throws, the plain value is
         // kept.
         try {
            if(fieldIds[i] == this.activity.aliasId) {
               value = URLEncoder.encode(value, "UTF-8");
            }
         } catch (Exception e) {
            ;
         }

         // An empty port is sent as "80".
         if(fieldIds[i] == this.activity.portId && value.trim().equals("")) {
            value = "80";
         }

         StringBuilder builder = new StringBuilder(String.valueOf(data));
         data = builder.append(value).append("/./").toString();
      }

      data = String.valueOf(data) + this.activity.emptyText + "/./";
      // The type slot holds the spinner choice unless it is the all-types string or "Other Type",
      // in which case it stays empty. A "/./" closes the slot either way, so later positions do
      // not shift.
      if(!this.activity.typeSpinner.getSelectedItem().toString().equals(this.activity.getResources().getString(R.string.alltypestr)) && !this.activity.typeSpinner.getSelectedItem().toString().trim().equals("Other Type")) {
         data = String.valueOf(data) + this.activity.typeSpinner.getSelectedItem().toString() + "/./";
      } else {
         data = String.valueOf(data) + "/./";
      }

      // The tail is a fixed "000", the channel field twice, then "0" and a final "0" with no
      // trailing delimiter.
      StringBuilder builder = new StringBuilder(String.valueOf(data));
      data = builder.append("000/./").toString();
      EditText channelText = (EditText)this.activity.findViewById(this.activity.channelId);
      builder = new StringBuilder(String.valueOf(data));
      data = builder.append(channelText.getText().toString().trim()).append("/./").toString();
      builder = new StringBuilder(String.valueOf(data));
      data = builder.append(channelText.getText().toString().trim()).append("/./").toString();
      builder = new StringBuilder(String.valueOf(data));
      data = builder.append("0").append("/./").toString();
      builder = new StringBuilder(String.valueOf(data));
      data = builder.append("0").toString();
      new HttpRequester(this.activity.sourceKeyC, this.activity.sourceKeyD);
      HttpRequester client = HttpRequester.getInstance();
      String url = "http://" + this.activity.sourceKeyA + ":" + this.activity.sourceKeyB + "/cgi-bin/saveCamera.cgi?D=" + data;
      String result = client.get(url);
      // The query carries the camera's user name and password, so only the address is logged
      Log.w("set url", "http://" + this.activity.sourceKeyA + ":" + this.activity.sourceKeyB + "/cgi-bin/saveCamera.cgi" + "==");
      Log.w("result --", result + "==");
      Message hideMessage = new Message();
      hideMessage.what = 0;
      this.activity.messageHandler.sendMessage(hideMessage);
      // The reply is trimmed and lowercased before the comparison, so "Success" followed by a
      // newline also counts.
      if(result.trim().toLowerCase().equals("success")) {
         this.activity.finish();
      } else {
         Message errorMessage = new Message();
         errorMessage.what = 1;
         this.activity.messageHandler.sendMessage(errorMessage);
      }
   }
}
