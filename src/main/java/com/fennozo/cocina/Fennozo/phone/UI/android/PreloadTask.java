/*
 * Throttles the pending image loads. Every 100 ms it starts a thread for each PendingImage not yet
 * marked running, while runningLoads stays under the cap. It stops when finishedLoads reaches the
 * list size.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

class PreloadTask implements Runnable {

	final LayoutActivity activity;

	PreloadTask(LayoutActivity activity) {
		super();
		this.activity = activity;
	}

	public void run() {
		// Starts pending image loads until all have finished, limiting how many run at once
		while (activity.finishedLoads < activity.pendingImages.size()) {
			// The cap is 5 in debugMode, otherwise 1. With the cap at 1 and three images, the
			// images load one after another.
			if (activity.runningLoads < (AppConfig.debugMode ? 5 : 1)) {
				for (int i = 0; i < activity.pendingImages.size()
						&& activity.runningLoads < (AppConfig.debugMode ? 5 : 1); i++) {
					if (activity.pendingImages.get(i) != null
							&& !((PendingImage) activity.pendingImages.get(i)).running) {
						if (i < activity.pendingImages.size()) {
							Thread thread = new Thread(
									(Runnable) activity.pendingImages.get(i));
							thread.start();
							// PendingImage decrements this count when its load ends, which frees a
							// slot for the next image.
							activity.runningLoads++;
						}
					}
				}
			}
			try {
				Thread.sleep(100);
			} catch (Exception e) {
			}
		}
	}

}
