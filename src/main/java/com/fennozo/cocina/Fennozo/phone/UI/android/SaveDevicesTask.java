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
    if (handler.activity.unusedText.trim().equals(",")) {
    	handler.activity.unusedText = "";
    }
    String str = "http://" + handler.activity.host + ":" + handler.activity.port + "/cgi-bin/setNMDevice.cgi?ZID=" + handler.activity.unusedText;
    handler.activity.httpClient.get(str);
    if (AppConfig.voiceService != null){
    	AppConfig.voiceService.syncDevices();
    }
    Message localMessage = new Message();
    localMessage.what = 2;
    handler.activity.imageHandler.sendMessage(localMessage);
  }
}
