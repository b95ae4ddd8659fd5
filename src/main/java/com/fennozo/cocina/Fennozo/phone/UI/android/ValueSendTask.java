/*
 * Routes a value by its key: an empty key sends it to uploadPhoto with no image bytes, a key
 * containing "android_" to sendCommand with the number after that prefix, and any other key to
 * requestAsync with the matching camera.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

class ValueSendTask implements Runnable {
   final VoiceController controller;
   private final String valueKey;
   private final String valueData;

   ValueSendTask(VoiceController controller, String key, String data) {
      this.controller = controller;
      this.valueKey = key;
      this.valueData = data;
   }

   public void run() {
      boolean emptyKey;
      if(this.valueKey.equals("")) {
         emptyKey = true;
      } else {
         emptyKey = false;
      }

      if(emptyKey) {
         StringUtils.getInstance().uploadPhoto(this.valueData, (byte[])null);
      } else if(this.valueKey.toLowerCase().indexOf("android_") != -1) {
         // Lower-casing and trimming happen before the prefix is removed, so " ANDROID_12 " yields
         // index 12, and a remainder that does not parse yields 0.
         String number = this.valueKey.toLowerCase().trim().replace("android_", "");

         int index;
         try {
            index = Integer.parseInt(number, 10);
         } catch (Exception e) {
            index = 0;
         }

         StringUtils.getInstance().sendCommand(this.valueData, index);
      } else {
         StringUtils hub = StringUtils.getInstance();
         String data = this.valueData;
         CameraInfo camera = (CameraInfo)this.controller.cameras.get(this.valueKey);
         hub.requestAsync(data, camera);
      }

   }
}
