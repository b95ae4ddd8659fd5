/*
 * Runnable started by RetryClickListener; its only effect is to hide the loading indicator.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

class ReconnectRunnable implements Runnable {
	final RetryClickListener owner;
	ReconnectRunnable (RetryClickListener owner){
		this.owner = owner;
	}
	@Override
	public void run() {
		AppState.getInstance().hideLoading();	
	}
}
