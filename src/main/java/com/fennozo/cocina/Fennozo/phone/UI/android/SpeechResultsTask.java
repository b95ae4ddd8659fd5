/*
 * Handles recognition results away from the callback thread. With a speech manager present, it
 * passes the recognizer's results_recognition list to owner.processResults unless text-to-speech
 * is playing. It then marks the state onResultsProcessEnd and polls every 100 ms until any spoken
 * reply ends; without a speech manager it only marks the state. Either way it finishes by toggling
 * the arm state and posting message 0 to the owner's handler.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

class SpeechResultsTask implements Runnable {
   final SpeechRecognitionListener listener;
   private final Bundle results;

   SpeechResultsTask(SpeechRecognitionListener listener, Bundle results) {
      this.listener = listener;
      this.results = results;
   }

   public void run() {
      if(AppConfig.speechManager != null) {
         Log.w(this.listener.owner.vrTag, "onResults start ProcessSR:" +
               this.listener.readyCount + " :: " +
               AppConfig.speechManager.isSpeaking());
         boolean speaking;
         if(AppConfig.speechManager.isSpeaking()) {
            speaking = true;
         } else {
            speaking = false;
         }

         // Results that arrive while text-to-speech is still playing are discarded rather than
         // queued.
         if(!speaking) {
            this.listener.owner.processResults(this.results
            			.getStringArrayList("results_recognition"));
         }

         Log.w(this.listener.owner.vrTag, "onResults start ProcessSR end:" +
               this.listener.readyCount + " :: " +
               AppConfig.speechManager.isSpeaking());
         this.listener.owner.recognizerState = "onResultsProcessEnd";
         AppState.getInstance().toggleArmState();
         Log.w(this.listener.owner.vrTag, "onResults checked have tts:" +
               this.listener.readyCount + " :: " +
               AppConfig.speechManager.isSpeaking());
         if(AppConfig.speechManager != null) {
            boolean stillSpeaking;
            if(AppConfig.speechManager.isSpeaking()) {
               stillSpeaking = true;
            } else {
               stillSpeaking = false;
            }

            // Waiting here keeps message 0 from being posted until the reply has finished;
            // interrupts are swallowed and there is no timeout.
            while(stillSpeaking) {
               try {
                  Thread.sleep(100L);
               } catch (InterruptedException e) {
                  ;
               }

               if(AppConfig.speechManager.isSpeaking()) {
                  stillSpeaking = true;
               } else {
                  stillSpeaking = false;
               }
            }
         }

         Log.w(this.listener.owner.vrTag, "onResults check end:" +
               this.listener.readyCount + " :: " +
               AppConfig.speechManager.isSpeaking());
      } else {
         this.listener.owner.recognizerState = "onResultsProcessEnd";
      }

      Log.w(this.listener.owner.vrTag, "onResults thread refreash:" +
            this.listener.readyCount + " :: " +
            AppConfig.speechManager.isSpeaking());
      // On the speech-manager path the arm state is toggled twice in this task, once above and
      // once here.
      AppState.getInstance().toggleArmState();
      Message msg = new Message();
      msg.what = 0;
      this.listener.owner.handler.sendMessage(msg);
      Log.w(this.listener.owner.vrTag, "onResults thread end:" +
            this.listener.readyCount + " :: " +
            AppConfig.speechManager.isSpeaking());
   }
}
