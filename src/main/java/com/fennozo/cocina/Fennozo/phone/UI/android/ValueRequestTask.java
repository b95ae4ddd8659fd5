/*
 * Routes a value by its key: an empty key goes to sendRequestAsync, a key containing "android_" to
 * sendCommandAsync with the number after that prefix, and any other key to fetchAsync with the
 * camera stored under it.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

class ValueRequestTask implements Runnable {
   final VoiceController controller;
   private final String valueKey;
   private final String valueData;

   ValueRequestTask(VoiceController controller, String key, String data) {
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
         StringUtils.getInstance().sendRequestAsync(this.valueData);
      } else if(this.valueKey.toLowerCase().indexOf("android_") != -1) {
         // The key is lower-cased before matching, so "Android_3" yields index 3, and text that
         // does not parse, as in "android_x", yields index 0.
         String number = this.valueKey.toLowerCase().trim().replace("android_", "");

         int index;
         try {
            index = Integer.parseInt(number, 10);
         } catch (Exception e) {
            index = 0;
         }

         StringUtils.getInstance().sendCommandAsync(this.valueData, index);
      } else {
         StringUtils hub = StringUtils.getInstance();
         String data = this.valueData;
         CameraInfo camera = (CameraInfo)this.controller.cameras.get(this.valueKey);
         hub.fetchAsync(data, camera);
      }

   }
}
