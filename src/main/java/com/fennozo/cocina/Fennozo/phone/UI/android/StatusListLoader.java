/*
 * Rebuilds the speech engine's camera action table from FennozoService.cameraData, and does
 * nothing when the controller has no speech engine.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Clears the camera collections before parsing FennozoService.cameraData; on a null result the
 * engine keeps its previous cameras.
 */
class StatusListLoader implements Runnable {
   final VoiceController controller;

   StatusListLoader(VoiceController controller) {
      this.controller = controller;
   }

   public void run() {
      boolean hasEngine;
      if(this.controller.speechEngine != null) {
         hasEngine = true;
      } else {
         hasEngine = false;
      }

      if(hasEngine) {
         this.controller.cameras = new HashMap();
         this.controller.cameraList = new ArrayList();
         // The false flag is passed here, while DeviceListRefresher calls the same parser with an
         // empty string and true.
         String[][] cameraArray = this.controller.parseCameraList(FennozoService.cameraData, false);
         if(cameraArray != null) {
            boolean stillHasEngine;
            // The engine is read again after parsing, so if the field became null meanwhile the
            // push is skipped.
            if(this.controller.speechEngine != null) {
               stillHasEngine = true;
            } else {
               stillHasEngine = false;
            }

            if(stillHasEngine) {
               this.controller.speechEngine.setActionTable(cameraArray);
            }
         }
      }

   }
}
