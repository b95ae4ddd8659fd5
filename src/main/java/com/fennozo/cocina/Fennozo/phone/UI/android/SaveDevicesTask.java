/*
 * Background job started by NetworkControlHandler after a toggle. It sends the activity's
 * selected-id list to setNMDevice.cgi, asks AppConfig.voiceService to resync devices when one is
 * set, and posts what=2 to imageHandler to clear the loading state.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;

class SaveDevicesTask
  implements Runnable
{
  final NetworkControlHandler handler;

  SaveDevicesTask(NetworkControlHandler paramNetworkControlHandler)
  {
	    handler = paramNetworkControlHandler;
  }

  public void run()
  {
    // A list holding only "," is sent as empty.
    if (handler.activity.imageLoadLock.trim().equals(",")) {
    	handler.activity.imageLoadLock = "";
    }
    String str = "http://" + handler.activity.host + ":" + handler.activity.port + "/cgi-bin/setNMDevice.cgi?ZID=" + handler.activity.imageLoadLock;
    handler.activity.httpClient.get(str);
    if (AppConfig.voiceService != null){
    	AppConfig.voiceService.syncDevices();
    }
    Message localMessage = new Message();
    localMessage.what = 2;
    handler.activity.imageHandler.sendMessage(localMessage);
  }
}
