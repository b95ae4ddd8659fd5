/*
 * Process-wide holder for one TextToSpeech engine, created lazily from StringUtils' application
 * context. Plain text is spoken, with speak queueing after current speech and play interrupting
 * it. Text starting with "@" is a command for AppConfig.voiceService: play hands it over at once,
 * while speak adds it to pendingMessages. speak also starts the SpeechQueueRunnable thread that
 * drains that list.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.util.ArrayList;

public class SpeechManager {
    static SpeechManager instance = null;

    TextToSpeech tts = null;

    Thread queueThread = null;

    ArrayList pendingMessages = new ArrayList();

    private TextToSpeech.OnInitListener initListener = new SpeechInitListener(
            this);

    private TextToSpeech.OnUtteranceCompletedListener completionListener = new UtteranceDoneListener(
            this);

    /**
     * Creates the instance on first call; later calls return the same object.
     */
    public static SpeechManager getInstance() {
        if (instance == null)
            instance = new SpeechManager();

        return instance;
    }

    public void speak(String text) {
        if (tts == null)
            initTts();

        if (text.indexOf("@") == 0) {
            pendingMessages.add(text);
        } else
            tts.speak(" ," + text, TextToSpeech.QUEUE_ADD, null);

        if (queueThread == null) {
            startQueueThread();
        }
    }

    public void initTts() {
        if (tts == null) {
            Log.w("###########", "==========tts init:" + StringUtils.getInstance().appContext);
            tts = new TextToSpeech(StringUtils.getInstance().appContext, initListener);

            Log.w("###########", "==========tts inited");
        }
    }

    public void play(String text) {
        if (tts == null)
            initTts();

        if (text.indexOf("@") == 0) {
            if (AppConfig.voiceService != null)
                AppConfig.voiceService.processCommand(text);
        } else
            tts.speak(" ," + text, TextToSpeech.QUEUE_FLUSH, null);
    }

    public boolean isSpeaking() {
        // Before the engine exists this starts creating it and reports false; initialization
        // finishes asynchronously through SpeechInitListener.
        if (tts == null) {
            initTts();
            return false;
        } else
            return tts.isSpeaking();
    }

    public void startQueueThread() {
        // At most one queue thread is started, and its loop never ends.
        if (queueThread == null) {
            queueThread = new Thread(new SpeechQueueRunnable(this));
            queueThread.start();

        }
    }

    public void stopSpeaking() {
        if (tts != null)
            tts.stop();
    }
}
