/*
 * Init callback for SpeechManager's TextToSpeech engine: on status 0, TextToSpeech.SUCCESS, it
 * switches to Chinese when the engine supports it; otherwise the default language stays.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.util.Locale;

class SpeechInitListener implements TextToSpeech.OnInitListener {
    final SpeechManager mHandleSpeech;

    SpeechInitListener(SpeechManager paramHandleSpeech) {
        mHandleSpeech = paramHandleSpeech;
    }

    public void onInit(int paramInt) {
        if (paramInt == 0) {
            Locale locale = new Locale("zh", "", "");
            Log.w("#############", mHandleSpeech.tts + "==");
            // isLanguageAvailable returns a non-negative code when the locale is usable and a
            // negative one when data is missing or the language is unsupported.
            if (mHandleSpeech.tts.isLanguageAvailable(locale) >= 0)
            {
                Log.w("TTS_INIT", "set Lan=" + locale.getLanguage());
                mHandleSpeech.tts.setLanguage(locale);
            }
        }
    }
}
