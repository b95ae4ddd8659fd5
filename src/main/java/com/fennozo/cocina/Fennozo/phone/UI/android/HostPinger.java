/*
 * Measures TCP connect time to one or more hosts and returns a three-element summary. ping reads
 * an optional leading port, builds a PingTarget for each remaining argument, starts all connects
 * on a ConnectWorker, waits a fixed two seconds, stops the worker, closes the channels and then
 * computes each target's result. The port lives in a static field that PingTarget reads while it
 * is being built, so the port must be set before the targets are created.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.regex.Pattern;

public class HostPinger {
	static int defaultPort = 80;
	/**
	 * Static, so a port given in one call stays in effect for later calls that pass no port.
	 */
	static int port = defaultPort;

	public static String[] ping(String[] paramString) throws IOException,
			InterruptedException {
		ConnectWorker localConnectWorker = null;

		// Slot 0 holds the address text, slot 1 holds "Success" or "Fail:" plus the error, and
		// slot 2 holds the shortest elapsed milliseconds among successful targets; slots stay ""
		// when nothing sets them.
		String[] hosts = { "", "", "" };
		if (paramString.length >= 1) {
			int i = 0;

			// A leading numeric argument is taken as the port to connect to
			if (Pattern.matches("[0-9]+", paramString[0])) {
				i = 1;
				port = Integer.parseInt(paramString[0]);
			}

			LinkedList localLinkedList = new LinkedList();
			// Targets whose address could not be resolved are skipped, so hosts that fail to
			// resolve never reach the summary.
			for (int j = i; j < paramString.length; ++j) {
				PingTarget localPingTarget = null;
				try {
					localPingTarget = new PingTarget(paramString[j]);
					if (localPingTarget.address == null)
						continue;
					localLinkedList.add(localPingTarget);
				} catch (Exception localThrowable) {
					if (localPingTarget == null)
						continue;
					localLinkedList.remove(localPingTarget);
				}
			}

			// When no argument resolved, the three empty strings are returned without starting a
			// worker.
			if (localLinkedList.size() <= 0)
				return hosts;
			localConnectWorker = new ConnectWorker();
			for (int j = 0; j < localLinkedList.size(); ++j)
				localConnectWorker.startConnect((PingTarget) localLinkedList
						.get(j));
			localConnectWorker.start();
			// Any connect that has not finished within this window keeps endTime 0 and is reported
			// as timed out.
			Thread.sleep(2000L);
			localConnectWorker.requestStop();
			for (i = 0; i < localLinkedList.size(); ++i)
				try {
					((PingTarget) localLinkedList.get(i)).channel.close();
				} catch (Exception localException1) {
				}

			Iterator localIterator = localLinkedList.iterator();
			while (localIterator.hasNext()) {
				PingTarget localPingTarget = (PingTarget) localIterator.next();
				if (!localPingTarget.done)
					localPingTarget.computeResult();

				// Overwritten for each target, so after the loop it holds the last target's
				// address.
				hosts[0] = "" + localPingTarget.address;

				if (localPingTarget.success) {
					hosts[1] = "Success";
					// keep the shortest connect time
					if (hosts[2].equals("")) {
						hosts[2] = Long.toString(localPingTarget.elapsed);
					} else {
						if (localPingTarget.elapsed < Long.parseLong(hosts[2]))
							hosts[2] = Long.toString(localPingTarget.elapsed);
					}

				} else {
					// Only the first failure is recorded, and any success overwrites it. For
					// example, if A fails and B succeeds, slot 1 reads "Success"; if A succeeds
					// and B fails, it also stays "Success".
					if (hosts[1].equals(""))
						hosts[1] = "Fail:" + localPingTarget.error;
				}
			}
			return hosts;
		}

		// When there are no arguments, ping prints usage and returns null instead of the empty
		// array.
		System.err.println("Usage: java Ping [port] host...");
		return null;
	}

	static boolean isIpAddress(String paramString) {
		Pattern localPattern = Pattern
				.compile("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}");

		return localPattern.matcher(paramString).matches();
	}
}
