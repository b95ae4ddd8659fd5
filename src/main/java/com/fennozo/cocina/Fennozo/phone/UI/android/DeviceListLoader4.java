/*
 * Runs a UPnP search and turns each found device into a CameraEntry with its friendly name and
 * presentation host and port, dropping devices whose host is null or empty. The list goes to the
 * activity's handler as what=3, followed by what=6.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;

class DeviceListLoader4 implements Runnable {
   final IPCamAddActivity activity;

   DeviceListLoader4(IPCamAddActivity activity) {
      this.activity = activity;
   }

   public void run() {
      try {
         List devices = UpnpDiscovery.search();
         Message listMessage = new Message();
         ArrayList entries = new ArrayList();

         CameraEntry entry;
         for(int i = 0; i < devices.size(); ++i) {
            UpnpDevice device = (UpnpDevice)devices.get(i);
            entry = new CameraEntry(this.activity);
            entry.name = device.fetchFriendlyName();
            entry.host = device.getPresentationHost();
            entry.port = device.getPresentationPort();
            if(entry.host != null && !entry.host.equals("")) {
               entries.add(entry);
            }
         }

         // A destroyed activity gets neither message, because this return also skips what=6.
         if(this.activity.destroyed) {
            return;
         }

         listMessage.obj = entries;
         listMessage.what = 3;
         this.activity.messageHandler.sendMessage(listMessage);
      } catch (Exception e) {
         ;
      }

      Message doneMessage = new Message();
      doneMessage.what = 6;
      this.activity.messageHandler.sendMessage(doneMessage);
   }
}
