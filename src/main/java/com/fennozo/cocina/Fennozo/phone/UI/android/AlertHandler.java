/*
 * Handles messages sent by DeviceStatusPoller. A message with what 0 and a non-null AlertMessage
 * makes the service show that alert; other codes and null payloads are ignored.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Handler;
import android.os.Message;

class AlertHandler extends Handler {

	final FennozoService service;
	
	AlertHandler(FennozoService service) {
		this.service = service;
	}

	@Override
	  public void handleMessage(Message msg) {
	
		if( msg.what == 0 ) {
			
			 if ( msg.obj != null ) {
				 
				 	 service.showAlert((AlertMessage) msg.obj);
				 
			 }
		}
	}
}
