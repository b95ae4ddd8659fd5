/*
 * Runs on DeleteConfirmListener's thread: shows the loading indicator, then starts another thread
 * running CameraRemover, which sends the removal and hides it.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

class DeleteStarter implements Runnable {

	final DeleteConfirmListener confirm;
	private final CameraRecord camera;

	DeleteStarter(DeleteConfirmListener confirm,
			CameraRecord camera)
	{
		this.confirm = confirm;
		this.camera = camera;
	}
	
	public void run() {
		AppState.getInstance().showLoading();
		(new Thread(new CameraRemover(DeleteStarter.this,
				camera))).start();
	}
}
