/*
 * Builds gateway CGI URLs for device operations and runs each request on its own background thread
 * through CommandTask. Replies come back through resultHandler as toasts on the thread that built
 * this object. Host and port are read from AppConfig on every call, so a login that changes them
 * takes effect on the next command without rebuilding the sender. All public command methods
 * differ only in the CGI path and the query parameters they append.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

public class CommandSender {

	Context context;

	/**
	 * Shared by every CommandTask this sender starts; each task sets its credentials from
	 * AppConfig before requesting.
	 */
	HttpRequester requester = null;

	HashMap pendingCommands = new HashMap();

	/**
	 * Created during field initialisation, so it binds to the Looper of the thread running the
	 * constructor.
	 */
	Handler resultHandler = new CommandResultHandler(this);

	public CommandSender(Context context) {

		this.context = context;

		requester = new HttpRequester();

	}

	/**
	 * Starts one new thread per command, so commands are not queued and may finish in any order.
	 */
	private void sendCommand(String url) {
		new Thread(new CommandTask(this,url)).start();

	}

	public void allOn() {

		// ALLON.cgi and ALLOFF.cgi take no device id; every other method targets Operation.cgi
		// with ZID set to the device id.
		String url = "http://" + AppConfig.hostAddress + ":" + AppConfig.portNumber + "/cgi-bin/ALLON.cgi";
		sendCommand(url);

	}

	public void turnOn(String deviceId) {
		String url = "http://" + AppConfig.hostAddress + ":" + AppConfig.portNumber + "/cgi-bin/Operation.cgi?ZID="
				+ deviceId + "&OP=1";
		sendCommand(url);

	}

	public void setValue(String deviceId, int value) {
		String url = "http://" + AppConfig.hostAddress + ":" + AppConfig.portNumber + "/cgi-bin/Operation.cgi?ZID="
				+ deviceId + "&OP=6&VALUE=" + value;
		sendCommand(url);

	}

	public void setValue(String deviceId, String channel, int value) {
		// Same as the two-argument setValue with a trailing CH parameter, giving for example
		// ZID=5&OP=6&VALUE=3&CH=2.
		String url = "http://" + AppConfig.hostAddress + ":" + AppConfig.portNumber + "/cgi-bin/Operation.cgi?ZID="
				+ deviceId + "&OP=6&VALUE=" + value + "&CH=" + channel;
		sendCommand(url);

	}

	public void setChannel(String deviceId, String channel) {

		String url = "http://" + AppConfig.hostAddress + ":" + AppConfig.portNumber + "/cgi-bin/Operation.cgi?ZID="
				+ deviceId + "&OP=1&CH=" + channel;
		sendCommand(url);

	}

	public void setCode(String deviceId, String channel, int code) {
		// Sends the numeric code as CODE; sendKey uses the same OP but passes a string as KEY
		// instead.
		String url = "http://" + AppConfig.hostAddress + ":" + AppConfig.portNumber + "/cgi-bin/Operation.cgi?ZID="
				+ deviceId + "&OP=4&CODE=" + code + "&CH=" + channel;

		sendCommand(url);

	}

	public void sendKey(String deviceId, String channel, String code) {
		String url = "http://" + AppConfig.hostAddress + ":" + AppConfig.portNumber + "/cgi-bin/Operation.cgi?ZID="
				+ deviceId + "&OP=4&KEY=" + code + "&CH=" + channel;

		sendCommand(url);

	}

	public void allOff() {

		String url = "http://" + AppConfig.hostAddress + ":" + AppConfig.portNumber + "/cgi-bin/ALLOFF.cgi";
		sendCommand(url);

	}

	public void turnOff(String deviceId) {

		String url = "http://" + AppConfig.hostAddress + ":" + AppConfig.portNumber + "/cgi-bin/Operation.cgi?ZID="
				+ deviceId + "&OP=0";

		sendCommand(url);

	}

	public void turnOffChannel(String deviceId, String channel) {

		String url = "http://" + AppConfig.hostAddress + ":" + AppConfig.portNumber + "/cgi-bin/Operation.cgi?ZID="
				+ deviceId + "&OP=0&CH=" + channel;
		sendCommand(url);

	}

	public void learnKey(String deviceId, String channel, String code) {
		String url = "http://" + AppConfig.hostAddress + ":" + AppConfig.portNumber + "/cgi-bin/Operation.cgi?ZID="
				+ deviceId + "&OP=5&KEY=" + code + "&CH=" + channel;

		sendCommand(url);

	}


	public void queryStatus(String deviceId) {
		String url = "http://" + AppConfig.hostAddress + ":" + AppConfig.portNumber + "/cgi-bin/Operation.cgi?ZID="
				+ deviceId + "&OP=3";
		sendCommand(url);

	}

	/**
	 * Public two-argument overload: it builds a KEY URL without a channel and then delegates to
	 * the private one-argument sendCommand.
	 */
	public void sendCommand(String deviceId, String code) {
		String url = "http://" + AppConfig.hostAddress + ":" + AppConfig.portNumber + "/cgi-bin/Operation.cgi?ZID="
				+ deviceId + "&OP=4&KEY=" + code;

		sendCommand(url);

	}

	/**
	 * Channel-less form of learnKey; it omits the CH parameter.
	 */
	public void learnKey(String deviceId, String code) {
		String url = "http://" + AppConfig.hostAddress + ":" + AppConfig.portNumber + "/cgi-bin/Operation.cgi?ZID="
				+ deviceId + "&OP=5&KEY=" + code;

		sendCommand(url);

	}
}
