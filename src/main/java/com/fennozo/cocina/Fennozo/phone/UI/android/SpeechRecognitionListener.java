/*
 * Receives the controller's speech-recognition callbacks; most record a state name in
 * owner.recognizerState, toggle the arm state and log. Speech that begins while text-to-speech is
 * playing stops the recognizer and hands over to SpeechStartWaitTask. Errors either restart the
 * recognizer at once with a spoken complaint or go to SpeechErrorRetryTask. Results go to
 * SpeechResultsTask on a new thread unless the owner is busy.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Bundle;
import android.speech.RecognitionListener;
import android.util.Log;

class SpeechRecognitionListener implements RecognitionListener {
   final VoiceController owner;
   /**
    * Counts onReadyForSpeech calls; used only in log lines.
    */
   int readyCount;
   /**
    * Last level from onRmsChanged, starting at -100 until the first report; logged when speech
    * begins and ends.
    */
   float rmsDb;
   /**
    * Set on readiness, so that only the first level after it is logged.
    */
   boolean ready;

   SpeechRecognitionListener(VoiceController owner) {
      this.owner = owner;
      this.readyCount = 0;
      this.rmsDb = -100.0F;
      this.ready = false;
   }

   public void onReadyForSpeech(Bundle params) {
      this.owner.recognizerState = "onReadyForSpeech";
      AppState.getInstance().toggleArmState();
      ++this.readyCount;
      Log.w(this.owner.vrTag, "onReadyForSpeech:" + this.readyCount);
      this.ready = true;
   }

   public void onBeginningOfSpeech() {
      boolean speaking;
      if(AppConfig.speechManager != null && AppConfig.speechManager.isSpeaking()) {
         speaking = true;
      } else {
         speaking = false;
      }

      if(speaking) {
         Log.w(this.owner.vrTag, "onBeginningOfSpeechHaveTTS=" +
               AppConfig.speechManager.isSpeaking());
         this.owner.stopRecognizer();
         (new Thread(new SpeechStartWaitTask(this))).start();
      } else {
         this.owner.recognizerState = "onBeginningOfSpeech";
         AppState.getInstance().toggleArmState();
         Log.w(this.owner.vrTag, "onBeginningOfSpeech:" + this.rmsDb + " db");
      }

   }

   public void onRmsChanged(float rms) {
      if(this.ready) {
         Log.w(this.owner.vrTag, "onReadyForSpeech:" + rms + "db");
         this.ready = false;
      }

      this.rmsDb = rms;
   }

   public void onBufferReceived(byte[] buffer) {
   }

   public void onEndOfSpeech() {
      this.owner.recognizerState = "onEndOfSpeech";
      AppState.getInstance().toggleArmState();
      Log.w(this.owner.vrTag, "onEndOfSpeech:" + this.rmsDb + " db");
   }

   public void onError(int errorCode) {
      this.owner.recognizerState = "onError";
      AppState.getInstance().toggleArmState();
      Log.w(this.owner.vrTag, "onError:" + this.readyCount + "==" +
    		  this.owner.busy + "==err:" + errorCode);
      boolean handled;
      // While the owner is busy, an error only records state and logs.
      if(this.owner.busy) {
         handled = true;
      } else {
         handled = false;
      }

      if(!handled) {
         boolean retry;
         // For code 3, retry follows owner.inactive. The first code 3 finds it false, so the
         // complaint is spoken, inactive is set and the recognizer restarts; a following code 3
         // then goes to the retry task.
         switch(errorCode) {
         case 3:
            retry = this.owner.inactive;
            break;
         case 6:
            ++this.owner.retryCount;
            // Code 6 counts misses: the first five go to the retry task. The sixth, if the owner
            // is awake, clears awake, inactive and active and speaks a farewell; it then resets
            // the count to 0 and also retries.
            if(this.owner.retryCount <= 5)  {
               retry = true;
            }
            else  {
               if(this.owner.awake) {
                  this.owner.awake = false;
                  AppState.getInstance().toggleArmState();
                  this.owner.inactive = false;
                  this.owner.active = false;
                  if(AppConfig.speechManager != null) {
                     AppConfig.speechManager.speak("好像没什么事了,我先告退了!");
                  }
               }

               this.owner.retryCount = 0;
               retry = true;
            }
            break;
         default:
            retry = true;
         }

         // Every code other than 3 and 6 is handed to the retry task.
         switch(errorCode) {
         case 3:
            handled = retry;
            break;
         case 6:
            handled = retry;
            break;
         default:
            handled = true;
         }

         if(!handled) {
            this.owner.routeSpeech("我的耳朵嗡嗡叫...", false);
            this.owner.inactive = true;
            this.owner.restartRecognizer();
         } else {
            (new Thread(new SpeechErrorRetryTask(this, errorCode))).start();
         }
      }

   }

   public void onResults(Bundle results) {
      this.owner.recognizerState = "onResultsProcess";
      Log.w(this.owner.vrTag, "onResults:" + this.readyCount +
    		  "==" + this.owner.busy);
      boolean busy;
      if(this.owner.busy) {
         busy = true;
      } else {
         busy = false;
      }

      // Results that arrive while the owner is busy are only logged and dropped.
      if(busy) {
         boolean stillBusy;
         if(this.owner.busy) {
            stillBusy = true;
         } else {
            stillBusy = false;
         }

         Log.w(this.owner.vrTag, "onResults:" + this.readyCount +
        		 "==" + stillBusy);
      } else {
         // Clearing the count here means the code-6 limit counts only misses in a row, with no
         // result between them.
         this.owner.retryCount = 0;
         (new Thread(new SpeechResultsTask(this, results))).start();
         Log.w(this.owner.vrTag, "onResults:" + this.readyCount + "==end");
      }

   }

   public void onPartialResults(Bundle partialResults) {
   }

   public void onEvent(int eventType, Bundle params) {
      Log.w(this.owner.vrTag, "onEvent " + eventType);
   }
}
