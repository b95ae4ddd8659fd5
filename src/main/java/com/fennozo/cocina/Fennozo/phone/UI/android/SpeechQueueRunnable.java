/*
 * Endless loop on SpeechManager's queue thread that, about once a second, passes the oldest
 * pending "@" command to AppConfig.voiceService. The command is removed even when no voice service
 * is set, so it is dropped.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

class SpeechQueueRunnable implements Runnable {
    final SpeechManager mHandleSpeech;

    SpeechQueueRunnable(SpeechManager paramHandleSpeech) {
        mHandleSpeech = paramHandleSpeech;
    }

    public void run() {
        while (true) {
            if (mHandleSpeech.pendingMessages.size() > 0) {
                if (AppConfig.voiceService != null)
                    AppConfig.voiceService
                            .processCommand((String) mHandleSpeech.pendingMessages.get(0));

                mHandleSpeech.pendingMessages.remove(0);
            }

            try {
                // Interruptions are ignored, so the loop continues.
                Thread.sleep(1000);
            } catch (Exception localException) {
            }
        }
    }
}
