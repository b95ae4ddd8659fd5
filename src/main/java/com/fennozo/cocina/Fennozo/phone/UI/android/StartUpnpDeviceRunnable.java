/*
 * Publishes the app as a UPnP device. It needs owner.publishDescription() to return true. It then
 * loads acmehome/description.xml from the app's internal files directory into owner.upnpDevice and
 * calls A() on it. An invalid description shows a toast and stops before A().
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import java.io.File;
import java.util.Random;

import org.cybergarage.upnp.device.InvalidDescriptionException;

class StartUpnpDeviceRunnable implements Runnable {
	final MutiSettingActivity owner;
	StartUpnpDeviceRunnable(MutiSettingActivity owner){
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.publishDescription()){

			String sdCard = owner.getFilesDir().getAbsolutePath();
			try {
			    owner.upnpDevice = 
			    	new org.cybergarage.upnp.Device(new File(sdCard+ "/acmehome/description.xml"));	
			    
			    Random random = new Random();
				
			    // The value passed is random in the range 40000 to 40999.
			    owner.upnpDevice.b(random.nextInt(1000) + 40000);
			    	    					    						
			} catch (InvalidDescriptionException e) {
			    AppState.getInstance().showToast(e.getMessage()
							    				       .toString());
			    e.printStackTrace();
			    return;
			}	
			
			owner.upnpDevice.A();
		} else {
			AppState.getInstance().showToast("not xml");
		}		
	}	
}
