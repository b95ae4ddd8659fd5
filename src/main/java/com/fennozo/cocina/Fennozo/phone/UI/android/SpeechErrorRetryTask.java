/*
 * Finishes handling a recognizer error once text-to-speech is silent. It polls the speech manager
 * every 100 ms until it stops speaking, and waits one more second when the error code is 8. It
 * then toggles the arm state and posts message 0 to the owner's handler.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;
import android.util.Log;

class SpeechErrorRetryTask implements Runnable {
   final SpeechRecognitionListener listener;
   private final int errorCode;

   SpeechErrorRetryTask(SpeechRecognitionListener listener, int errorCode) {
      this.listener = listener;
      this.errorCode = errorCode;
   }

   public void run() {
      Log.w(this.listener.owner.vrTag, "onError:isSpeaking=" +
            AppConfig.speechManager.isSpeaking());

      // Interrupts are swallowed, so the loop has no timeout and ends only when isSpeaking returns
      // false.
      while(AppConfig.speechManager.isSpeaking()) {
         try {
            Thread.sleep(100L);
         } catch (InterruptedException e) {
            ;
         }
      }

      if(this.errorCode == 8) {
         Log.w(this.listener.owner.vrTag, "onError 8:wait=" +
               AppConfig.speechManager.isSpeaking());

         try {
            Thread.sleep(1000L);
         } catch (InterruptedException e) {
            e.printStackTrace();
         }

         AppState.getInstance().toggleArmState();
         Message msg = new Message();
         msg.what = 0;
         this.listener.owner.handler.sendMessage(msg);
      } else {
         AppState.getInstance().toggleArmState();
         Message msg = new Message();
         msg.what = 0;
         this.listener.owner.handler.sendMessage(msg);
      }

   }
}
