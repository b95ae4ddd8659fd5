/*
 * Resumes after speech began during text-to-speech. It polls every 100 ms, swallowing interrupts,
 * until the speech manager stops speaking, then records the onBeginningOfSpeechHaveTTS state,
 * toggles the arm state and posts message 0 to the owner's handler.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;
import android.util.Log;

class SpeechStartWaitTask implements Runnable {
   final SpeechRecognitionListener listener;

   SpeechStartWaitTask(SpeechRecognitionListener listener) {
      this.listener = listener;
   }

   public void run() {
      Log.w(this.listener.owner.vrTag, "onBeginningOfSpeech:isSpeaking=" +
            AppConfig.speechManager.isSpeaking());

      while(AppConfig.speechManager.isSpeaking()) {
         try {
            Thread.sleep(100L);
         } catch (InterruptedException e) {
            ;
         }
      }

      this.listener.owner.recognizerState = "onBeginningOfSpeechHaveTTS";
      AppState.getInstance().toggleArmState();
      Message msg = new Message();
      msg.what = 0;
      this.listener.owner.handler.sendMessage(msg);
   }
}
