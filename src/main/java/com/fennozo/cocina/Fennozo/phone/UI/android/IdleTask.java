package com.fennozo.cocina.Fennozo.phone.UI.android;

class IdleTask implements Runnable {

	final IdleTaskOwner owner;
	
	IdleTask(IdleTaskOwner owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		
	}

}
