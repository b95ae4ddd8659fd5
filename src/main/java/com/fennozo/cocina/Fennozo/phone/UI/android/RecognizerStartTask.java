package com.fennozo.cocina.Fennozo.phone.UI.android;

/**
 * Once the speech engine is set up, waits for the TTS to be silent and has the handler start
 * listening when initVr could not start the recognizer itself.
 */
class RecognizerStartTask implements Runnable {
	final VoiceController owner;

	RecognizerStartTask(VoiceController owner) {
		this.owner = owner;
	}

	public void run() {
		while (AppConfig.speechManager != null && AppConfig.speechManager.isSpeaking()) {
			try {
				Thread.sleep(100L);
			} catch (InterruptedException e) {
			}
		}
		if (owner.recognizer == null) {
			owner.handler.sendEmptyMessage(0);
		}
	}
}
