/*
 * Builds CGI URLs from AppConfig.hostAddress and portNumber and sends each one on a new thread
 * through CommandTask2, whose result comes back to resultHandler as a toast.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.Context;
import android.os.Handler;

public class DeviceCommandSender {

	Context context;
	String pathPrefix = "";
	HttpRequester httpClient = null;
    public DeviceCommandSender(Context context) {
    		httpClient = new HttpRequester();
    		this.context = context;
	}
    public DeviceCommandSender(Context context,String pathPrefix) {
    	httpClient = new HttpRequester();
    	this.context = context;
    	this.pathPrefix = pathPrefix;
	}
    /**
     * Created during construction, so the Handler binds to the Looper of the thread that builds
     * this object, and that thread must have one.
     */
    Handler resultHandler = new CommandResultHandler2(this);
    private void sendCommand(String command) {
    
		new Thread(new CommandTask2(this,command)).start();
	}
	public void addDevice() {
		String url = "http://"+AppConfig.hostAddress+":"+AppConfig.portNumber+"/cgi-bin/addDevice.cgi";
		sendCommand(url);
	}	
	
	public void abort(String command) {
		String url = "http://"+AppConfig.hostAddress+":"+AppConfig.portNumber+"/cgi-bin/abort.cgi?mode="+command;
		sendCommand(url);
	}
	public void setParameter(String id,String param) {
		// Only this URL uses pathPrefix; for example, id "5" and param "1" end the URL in
		// ?ZID=5&PARAMETER=27&SIZE=2&VALUE=1.
		String url = "http://"+AppConfig.hostAddress+":"+AppConfig.portNumber+"/"+pathPrefix+"/cgi-bin/configuration_set.cgi?ZID="+id+"&PARAMETER=27&SIZE=2&VALUE="+param;
		sendCommand(url);
	} 	
	public void removeDevice() {
		String url = "http://"+AppConfig.hostAddress+":"+AppConfig.portNumber+"/cgi-bin/removeDevice.cgi";
		sendCommand(url);
	}	
};
