/*
 * Runs one command by sending exec.cgi with deviceId as id and childId as fid through the
 * controller's HTTP client, then speaks callbackKey. The reply is not checked, so the speech
 * follows the request returning rather than its outcome.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

class ExecCommandTask2 implements Runnable {
   final VoiceController controller;
   private final String deviceId;
   private final String childId;
   private final String callbackKey;

   ExecCommandTask2(VoiceController controller, String deviceId, String childId, String callbackKey) {
      this.controller = controller;
      this.deviceId = deviceId;
      this.childId = childId;
      this.callbackKey = callbackKey;
   }

   public void run() {
      String url = "http://" + AppConfig.hostAddress + ":" + AppConfig.portNumber +
    		  "/cgi-bin/exec.cgi?id=" + this.deviceId + "&fid=" + this.childId;
      this.controller.http.get(url);
      this.controller.speak(this.callbackKey);
   }
}
