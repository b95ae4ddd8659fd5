/*
 * Positive button of RefreshHandler2's delete dialog: starts a thread with DeleteStarter, which
 * shows loading and passes the camera on to CameraRemover.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener{
	
	final RefreshHandler2 handler;
	private final CameraRecord camera;

	DeleteConfirmListener(RefreshHandler2 handler, CameraRecord camera)
	{
		this.handler = handler;
		this.camera = camera;
	}
	
	public void onClick(DialogInterface dialog, int whichButton) {
		(new Thread(new DeleteStarter(DeleteConfirmListener.this,
				camera))).start();
	}
}
