/*
 * Sends replyText to the host's setVRReply CGI as the v parameter, with the configured
 * credentials, and ignores the reply.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import java.net.URLEncoder;

class VoiceReplyTask implements Runnable {

	final FennozoService service;
	private final String replyText;
	
	VoiceReplyTask(FennozoService service, String replyText) {
		this.service = service;
		this.replyText = replyText;
	}
	
	public void run() {

		HttpRequester obj = new HttpRequester();
		obj.user = AppConfig.userName;
		obj.pwd = AppConfig.password;
		
		String replyText2 = replyText;
		
		// The text is URL-encoded as UTF-8; if encoding throws, the original text is sent
		// unencoded.
		try
	    {
	    	replyText2 = URLEncoder.encode(replyText, "utf-8");		    	
	    }
	    catch (Exception err)
	    {
	    }	    	
		
		String url = "http://" + AppConfig.hostAddress + ":" + AppConfig.portNumber + "/cgi-bin/setVRReply.cgi?v=" + replyText2;
		
		obj.get(url);
		
	}

}
