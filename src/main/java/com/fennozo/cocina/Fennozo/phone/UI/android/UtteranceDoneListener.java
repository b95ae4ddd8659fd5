/*
 * Receives the engine's utterance-completion callback for a SpeechManager, which creates one;
 * completions trigger no work here.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.speech.tts.TextToSpeech;

class UtteranceDoneListener implements TextToSpeech.OnUtteranceCompletedListener {
    final SpeechManager mHandleSpeech;

    UtteranceDoneListener(SpeechManager paramHandleSpeech) {
        mHandleSpeech = paramHandleSpeech;
    }

    public void onUtteranceCompleted(String paramString) {
    }
}
