/*
 * Sends one arm or disarm GET on a worker thread, keeping AppState.busy true meanwhile so that
 * sendArmCommand rejects new commands.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

class ArmCommandTask implements Runnable {
	final AppState owner;
	
	private final String command;
	
	ArmCommandTask(AppState owner, String command)
	{
		this.owner = owner;
		this.command = command;
	}
	
	public void run() {
		owner.busy = true;
		owner.client.get(command);
		owner.busy = false;
	}
}
