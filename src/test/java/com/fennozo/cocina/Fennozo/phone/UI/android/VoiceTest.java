package com.fennozo.cocina.Fennozo.phone.UI.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VoiceTest {

    @Before
    public void setUp() {
        StringUtils.getInstance().appContext = RuntimeEnvironment.getApplication();
        AppConfig.speechManager = SpeechManager.getInstance();
        AppConfig.voiceService = VoiceController.getInstance();
    }

    private String spoken() {
        ShadowTextToSpeech tts = shadowOf(AppConfig.speechManager.tts);
        return tts.getLastSpokenText();
    }

    // A text starting with "@" is not spoken as such: the queue runs it as a command.
    @Test
    public void commandTextIsRunByTheQueue() throws Exception {
        AppConfig.speechManager.speak("@SPEAK@大門打開了");
        long start = System.currentTimeMillis();
        while ((spoken() == null || !spoken().endsWith("大門打開了")) && System.currentTimeMillis() - start < 5000) {
            Thread.sleep(100);
        }
        assertTrue(String.valueOf(spoken()), spoken().endsWith("大門打開了"));
    }

    // play runs an "@" command at once; plain text from processCommand is spoken as it is.
    @Test
    public void playRunsCommandAndPlainTextIsSpoken() {
        AppConfig.speechManager.play("@SPEAK@燈已關閉");
        assertTrue(spoken().endsWith("燈已關閉"));
        assertEquals("晚安", AppConfig.voiceService.processCommand("晚安"));
        assertTrue(spoken().endsWith("晚安"));
    }

    // An exec command for a device id that is not known says its message instead of running.
    @Test
    public void execForAnUnknownDeviceSaysItsMessage() {
        assertEquals("好", AppConfig.voiceService.processCommand("@exec@99@Play@好"));
        assertTrue(spoken().endsWith("好"));
    }

    // A ten before the dot ("二十点" gives "2X.") becomes "20." for [getNum] instead of looping
    // forever; the call runs on its own thread because a busy loop ignores a test timeout.
    @Test
    public void hourWithATenBeforeTheDotGivesItsDigits() throws Exception {
        ReminderController reminder = new ReminderController("x", AppConfig.speechManager,
                new SymbolEncoder(new HashMap()), RuntimeEnvironment.getApplication(), "00");
        reminder.keywordRules = new String[][]{{"", "[getNum]"}};
        FutureTask<String> reply = new FutureTask<>(() -> reminder.matchCommand(Arrays.asList("晚上二十点")));
        Thread thread = new Thread(reply);
        thread.setDaemon(true);
        thread.start();
        assertEquals("20.", reply.get(10, TimeUnit.SECONDS));
    }

    // Lunar dates come from the lunar library: 2024-02-10 is the first day of the first month;
    // a leap month keeps its number (2023-03-22 is leap second month, day 1).
    @Test
    public void solarToLunar() {
        assertEquals("2024-1-1", LunarCalendar.solarToLunar("2024-2-10"));
        assertEquals("2023-2-1", LunarCalendar.solarToLunar("2023-3-22"));
    }
}
