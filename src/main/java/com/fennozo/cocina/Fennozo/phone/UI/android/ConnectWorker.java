/*
 * Runs non-blocking TCP connects for a batch of ping targets and records when each one completes.
 * A caller calls startConnect once per target, which opens a non-blocking channel, stamps
 * startTime and, if the connect is still in progress, queues the target in the shared pending list
 * and wakes the selector. The worker thread's run loop alternates between select, processSelected
 * (which finishes connects and stamps endTime) and registerPending (which registers queued
 * channels for connect readiness). requestStop sets the volatile flag and wakes the selector so
 * the loop ends, closes the channels still in the selected set, and closes the selector.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import java.io.IOException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.LinkedList;

class ConnectWorker extends Thread {
	Selector selector;
	/**
	 * Holds only the latest failure, prefixed by a tag for the place it occurred, so a later error
	 * overwrites an earlier one.
	 */
	String errorMessage = "";
	/**
	 * Written by the caller's thread in startConnect and drained by the worker thread in
	 * registerPending, so every access synchronizes on the list itself.
	 */
	LinkedList pending = new LinkedList();
	/**
	 * Volatile so the worker thread sees the write made by requestStop from another thread.
	 */
	volatile boolean finished = false;

	/**
	 * Registration is done here, on the worker thread after select has returned, rather than in
	 * startConnect, because registering with a selector that is blocked in select can wait until
	 * that select returns.
	 */
	void registerPending() throws IOException {
		synchronized (this.pending) {
			while (this.pending.size() > 0) {
				PingTarget localPingTarget = (PingTarget) this.pending
						.removeFirst();
				try {
					// 8 = SelectionKey.OP_CONNECT
					localPingTarget.channel.register(this.selector, 8,
							localPingTarget);
				} catch (IOException localIOException) {
					// The target keeps the exception, so computeResult later reports it instead of
					// "Timed out".
					localPingTarget.channel.close();
					localPingTarget.error = localIOException;
					errorMessage = "Fail:400/6" + " "
							+ localIOException.getMessage();
				}
			}
		}
	}

	ConnectWorker() throws IOException {
		this.selector = Selector.open();
		setName("Connector");
	}

	void startConnect(PingTarget paramPingTarget) {
		SocketChannel localSocketChannel = null;
		try {
			localSocketChannel = SocketChannel.open();
			localSocketChannel.configureBlocking(false);
			// connect returns true only when the connection completed at once; then endTime equals
			// startTime, so the target reports 0ms and never goes through the selector.
			boolean bool = localSocketChannel.connect(paramPingTarget.address);
			paramPingTarget.channel = localSocketChannel;
			paramPingTarget.startTime = System.currentTimeMillis();
			if (bool) {
				paramPingTarget.endTime = paramPingTarget.startTime;
			} else {
				synchronized (this.pending) {
					this.pending.add(paramPingTarget);
				}
				// Wakes a blocked select so the loop reaches registerPending and picks up the
				// target just queued.
				this.selector.wakeup();
			}
		} catch (IOException localIOException) {
			// The channel is null when SocketChannel.open itself failed, so there is nothing to
			// close.
			if (localSocketChannel != null)
				try {
					localSocketChannel.close();
				} catch (IOException localIOException1) {
				}
			paramPingTarget.error = localIOException;
			errorMessage = "Fail:400/1" + " " + localIOException.getMessage();
		}
	}

	/**
	 * Handles the keys whose connect has become ready. Each key is removed from the selected set
	 * so the next select does not report it again. When finishConnect returns true, the key is
	 * cancelled, endTime is stamped and the channel is closed. A failed connect closes the channel
	 * and stores the error on the target.
	 */
	void processSelected() throws IOException {
		Iterator localIterator = this.selector.selectedKeys().iterator();
		while (localIterator.hasNext()) {
			SelectionKey localSelectionKey = (SelectionKey) localIterator
					.next();
			localIterator.remove();
			PingTarget localPingTarget = (PingTarget) localSelectionKey
					.attachment();
			SocketChannel localSocketChannel = (SocketChannel) localSelectionKey
					.channel();
			try {
				if (localSocketChannel.finishConnect()) {
					localSelectionKey.cancel();
					localPingTarget.endTime = System.currentTimeMillis();
					localSocketChannel.close();
				}
			} catch (IOException localIOException) {
				localSocketChannel.close();
				localPingTarget.error = localIOException;
				errorMessage = "Fail:400/0" + " " + localIOException.getMessage();
			}
		}
	}

	/**
	 * Callable from another thread: the wakeup makes select return at once, so the loop checks
	 * finished without waiting for another connect.
	 */
	void requestStop() {
		this.finished = true;
		this.selector.wakeup();
	}

	@Override
	public void run() {
		while (true) {
			try {
				// select returns 0 after a wakeup; processing is then skipped, but pending targets
				// are still registered and the stop flag is still checked.
				do {
					if (this.selector.select() > 0)
						processSelected();
					registerPending();
				} while (!this.finished);
				// After a stop, only keys still in the selected set are visited here; HostPinger
				// closes every target's channel itself as well.
				Iterator localIterator = this.selector.selectedKeys().iterator();
				while (localIterator.hasNext()) {
					SelectionKey localSelectionKey = (SelectionKey) localIterator
							.next();
					localIterator.remove();
					PingTarget localPingTarget = (PingTarget) localSelectionKey
							.attachment();
					localPingTarget.channel.close();
				}
				this.selector.close();
				return;
			} catch (Exception localException) {
				localException.printStackTrace();
			}
		}
	}
}
