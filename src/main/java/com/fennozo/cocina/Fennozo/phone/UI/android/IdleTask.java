/*
 * Runnable whose run method has an empty body; it only keeps the ReopenNetworkListener it was
 * given.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

class IdleTask implements Runnable {

	final ReopenNetworkListener owner;
	
	IdleTask(ReopenNetworkListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		
	}

}
