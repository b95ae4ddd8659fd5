/*
 * One host to ping. The constructor resolves the host to an address on HostPinger.port.
 * ConnectWorker then sets the channel, timestamps and error, and computeResult turns those into
 * elapsed time, a success flag and display text.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.channels.SocketChannel;

class PingTarget {
	InetSocketAddress address;
	SocketChannel channel;
	long startTime;
	/**
	 * An endTime of 0 means the connect never completed; computeResult relies on this marker.
	 */
	long endTime = 0L;
	boolean done = false;
	long elapsed = 0L;
	boolean success = false;
	String result = "";
	Exception error;

	/**
	 * A dotted-quad string is used directly, and any other name goes through
	 * InetAddress.getByName. On failure address stays null and the exception is kept, and
	 * HostPinger then drops the target.
	 */
	PingTarget(String paramString) {
		try {
			if (HostPinger.isIpAddress(paramString)) {
				this.address = new InetSocketAddress(paramString,
						HostPinger.port);
			} else {
				InetAddress localObject = null;
				try {
					localObject = InetAddress.getByName(paramString);
				} catch (Exception localException) {
					error = localException;
				}
				if (localObject == null)
					return;
				this.address = new InetSocketAddress((InetAddress) localObject,
						HostPinger.port);
			}
		} catch (Exception localThrowable) {
			error = localThrowable;
		}
	}

	/**
	 * A nonzero endTime counts as success: for example, startTime 1000 and endTime 1042 give
	 * elapsed 42 and the text "42ms". Otherwise the text is the stored error or "Timed out".
	 */
	void computeResult() {
		String str = "";
		if (this.endTime != 0L) {
			this.elapsed = (this.endTime - this.startTime);
			str = Long.toString(this.elapsed) + "ms";
			this.success = true;
		} else {
			str = (error != null) ? error.toString() : "Timed out";
		}
		this.done = true;
		this.result = str;
	}
}
