package com.fennozo.cocina.Fennozo.phone.UI.android;
import android.os.Handler;
import java.lang.reflect.Array;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Vector;

/**
 * Holds cached battery state, memo entries and command tables, and matches recognized speech
 * against the configured keyword rules.
 */
public class ReminderController {
    SpeechManager httpClient;
    LocationProvider configStore;
    /** Encoder applied to command texts and recognized values before matching. */
    SymbolEncoder prefStore;
    String lastSpeech = "";
    /** Cached battery level reported by the device. */
    int batteryLevel = -1;
    /** Cached battery scale reported by the device. */
    int batteryScale = -1;
    /** Cached battery status text. */
    String batteryStatusText = "";
    /** Cached battery health text. */
    String batteryHealthText = "";
    /** Cached battery temperature text. */
    String lastUtterance = "";
    /** Text encoded into the last keyword rule before matching. */
    String inputText = "";
    /** Result filled in asynchronously and polled by {@link #matchCommand(List)}. */
    String lastResult = "";
    /**
     * Memo rows loaded from local storage.
     *
     * <p>Each row is stored as {@code String[]{time,text}}.</p>
     */
    Vector events = new Vector();
    /** Encoded recognized values, at most ten, prepared before matching. */
    String[] deviceList = null;
    String alarmText = "";
    String currency = "";
    String appId = "";
    String appSecret = "";
    String host = "";
    /**
     * Pending memo slots used by the confirmation flow.
     *
     * <ul>
     *     <li>{@code slots[0]}: pending phrase; confirmation is only checked when it is not empty.</li>
     *     <li>{@code slots[1]}: memo text to be persisted.</li>
     *     <li>{@code slots[2]}: time associated with the memo.</li>
     * </ul>
     */
    String[] slots = new String[3];
    /** Phrase that ends voice buffering when it appears in the recognized values. */
    String keyword = "";
    /** Whether the controller is waiting for the user to confirm a memo. */
    boolean awaitingConfirm = false;
    /** Whether the controller is buffering recognized speech. */
    boolean awaitingVoice = false;
    /** Accumulated speech while voice buffering is active. */
    String bufferedText = "";
    Handler handler;
    String lastCommand = "";
    /**
     * Command table.
     *
     * <p>Shape: {@code String[index][3] = {key, encodedText, rawText}}.</p>
     */
    String[][] commandTable = null;
    /**
     * Flattened sub-command list built from {@link #commandTable}.
     *
     * <p>Each row is {@code String[]{key, encodedSubCommand, rawSubCommand}}.</p>
     */
    Vector commandList = new Vector();
    /** Keyword table with rows {@code {key, encodedText, rawText}}. */
    String[][] keywordTable = null;
    /** Action table with rows {@code {key, encodedText, rawText}}. */
    String[][] actionTable = null;
    /** Words that accept a pending memo. */
    String[] affirmWords;
    /** Words that reject a pending memo. */
    String[] aliases;

    /**
     * Stores one battery property.
     *
     * @param key property name: {@code level}, {@code scale}, {@code status}, {@code health} or {@code temperature}
     * @param value numeric value reported for the property
     */
    public void setBatteryInfo(String key, int value) {
        // A null key throws NullPointerException. Unknown keys are ignored.
        if (key.equals("level")) {
            batteryLevel = value;
            return;
        }
        if (key.equals("scale")) {
            batteryScale = value;
            return;
        }
        if (key.equals("status")) {
            // Unlisted codes leave the previous status text unchanged.
            switch (value) {
                case 1:
                    batteryStatusText = "电池状态未知";
                    break;
                case 2:
                    batteryStatusText = "正在充电中";
                    break;
                case 3:
                    batteryStatusText = "正在放电中";
                    break;
                case 4:
                    batteryStatusText = "没有在充电";
                    break;
                case 5:
                    batteryStatusText = "电量充足";
                    break;
                default:
                    break;
            }
        } else if (key.equals("health")) {
            // Unlisted codes leave the previous health text unchanged.
            switch (value) {
                case 1:
                    batteryHealthText = "品质未知";
                    break;
                case 2:
                    batteryHealthText = "电池状态良好";
                    break;
                case 3:
                    batteryHealthText = "电池过热";
                    break;
                case 4:
                    batteryHealthText = "电池已经无法充电";
                    break;
                case 5:
                    batteryHealthText = "电池过度充电";
                    break;
                case 6:
                    batteryHealthText = "电池品质不好";
                    break;
                default:
                    break;
            }
        } else if (key.equals("temperature")) {
            // The raw value is tenths of a degree, so 315 becomes roughly "31.5". It is kept in
            // lastUtterance, and getBatteryInfo("temperature") returns that field.
            lastUtterance = Double.toString(value * 0.1);
        }
    }

    /**
     * Stores the session values and restores stored memo rows.
     */
    public void initSession(String host, String currency, String appId, String appSecret) {
        this.host = host;
        this.currency = currency;
        this.appId = appId;
        this.appSecret = appSecret;

        String[] storedMemo = fetchMemoLines();
        if (storedMemo != null) {
            for (int i = 0; i < storedMemo.length; i++) {
                // Each stored line has the form "time/text". For example, "08:30/buy+milk" becomes
                // {"08.30", "buy milk"}, because URLDecoder turns "+" into a space.
                String[] split = StringUtils.splitString(storedMemo[i], "/");
                // A line with no "/" throws when split[1] is accessed. That exception is caught,
                // so the row is still added as a one-element array.
                try {
                    split[0] = StringUtils.replaceAll(split[0], ":", ".");
                } catch (Exception e) {
                    // Keep the original timestamp token if normalization fails.
                }
                try {
                    split[1] = URLDecoder.decode(split[1], "utf-8");
                } catch (Exception e) {
                    // Keep the raw stored memo text if decoding fails.
                }
                // Restored rows are appended after any rows already in events.
                events.addElement(split);
            }
        }
    }

    /**
     * Stores the command table and flattens its comma-separated sub-commands into {@link #commandList}.
     *
     * @param commands command definitions
     */
    public void setCommandTable(String[][] commands) {
        // A null table also clears commandList, so no stale sub-commands remain.
        if (commands == null) {
            commandTable = null;
            commandList = new Vector();
            return;
        }

        int[] dimensions = {commands.length, 3};
        // newInstance with two dimensions allocates every row as String[3], so rows can be filled
        // directly.
        commandTable = (String[][]) Array.newInstance(String.class, dimensions);
        commandList = new Vector();
        for (int i = 0; i < commandTable.length; i++) {
            commandTable[i][0] = commands[i][0];
            commandTable[i][1] = prefStore.encode(commands[i][1]);
            // Column 1 holds the encoded text and column 2 the raw text. Matching uses the encoded
            // column, and the raw column is kept for output.
            commandTable[i][2] = commands[i][1];

            // Column 2 of the input is a comma-separated list. "on,open" produces two flat rows
            // that share the same key.
            String[] subCommands = StringUtils.splitString(commands[i][2], ",");
            for (int j = 0; j < subCommands.length; j++) {
                String[] flatEntry = {commands[i][0], prefStore.encode(subCommands[j]), subCommands[j]};
                commandList.add(flatEntry);
            }
        }
    }

    /**
     * Returns a greeting based on local wall-clock time.
     *
     * @return greeting text
     */
    public String getGreeting() {
        String result = "";
        Date date = new Date();
        String timeText = new SimpleDateFormat("yyyyMMddHHmmss").format(date);
        // HH yields 0-23. Every hour falls into exactly one branch below, so the greeting is never
        // empty.
        int hour = Integer.parseInt(timeText.substring(8, 10), 10);
        int minute = Integer.parseInt(timeText.substring(10, 12), 10);
        int totalMinutes = (hour * 60) + minute;
        if (hour >= 6 && hour < 11) {
            result = "早安";
        } else if (hour >= 11 && hour < 14) {
            result = "午安";
        } else if (hour >= 14 && hour < 18) {
            result = "下午好";
        } else if (hour >= 18 && hour < 21) {
            result = "晚上好";
        } else if (hour >= 21 && hour < 23) {
            result = "晚安";
        } else if (hour >= 23 && hour <= 24) {
            result = "这么晚,还没睡啊";
        } else if (hour >= 0 && hour < 5) {
            result = "很晚了哩";
        } else if (hour >= 5 && hour < 6) {
            result = "这么早啊";
        }

        return result;
    }

    /**
     * Handles recognized speech: voice buffering, memo confirmation, or keyword rule matching
     * followed by a short wait for an asynchronous result.
     *
     * @param recognizedValues recognized texts produced by the speech engine
     * @return instruction, result text, or an empty string when nothing was recognized
     */
    public String matchCommand(List recognizedValues) {
        String response;
        if (recognizedValues.size() == 0) {
            response = "";
        } else {
            // Only the first ten recognized values take part in matching.
            deviceList = new String[recognizedValues.size() < 10 ? recognizedValues.size() : 10];
            for (int i = 0; i < deviceList.length; i++) {
                // Every entry is the encoded value with a leading "*". All substring checks below
                // run against this encoded form, so aliases, affirmWords and rule parts only match
                // if they appear in that form.
                deviceList[i] = "*" + prefStore.encode((String) recognizedValues.get(i));
            }

            // Each call overwrites the pattern column of the last rule with the encoded inputText,
            // so that rule always tracks the current inputText. keywordRules must have at least
            // one row.
            keywordRules[keywordRules.length - 1][0] = prefStore.encode(inputText);

            int matchedKeywordIndex = -1;
            int matchedValueIndex = -1;
            int bestKeywordCount = 0;
            int qualifiedKeywordIndex = -1;
            if (awaitingVoice) {
                for (int i = 0; i < deviceList.length; i++) {
                    // If any value contains the keyword, buffering ends and the text gathered so
                    // far is returned. The current values are not added to it.
                    if (deviceList[i].toLowerCase().indexOf(keyword.toLowerCase()) != -1) {
                        awaitingVoice = false;
                        String completedText = bufferedText;
                        bufferedText = "";
                        return completedText;
                    }
                }
                // Only the first value is appended, with a trailing comma. Two rounds with "a" and
                // "b" give "a,b,".
                bufferedText += (String) recognizedValues.get(0) + ",";
                return "@startVoice@@@";
            }

            if (awaitingConfirm) {
                boolean accepted = false;
                boolean rejected = false;
                for (int i = 0; i < deviceList.length; i++) {
                    // With an empty pending phrase nothing can be accepted, so the memo is
                    // refused.
                    if (!slots[0].equals("")) {
                        // Rejection is checked before affirmation. Once rejected is true it stays
                        // true, and later values skip the affirmation check. A rejection word in
                        // any value therefore cancels acceptance.
                        for (int j = 0; j < aliases.length; j++) {
                            if (deviceList[i].indexOf(aliases[j]) != -1) {
                                rejected = true;
                                accepted = false;
                                break;
                            }
                        }
                        if (!rejected) {
                            for (int j = 0; j < affirmWords.length; j++) {
                                if (deviceList[i].indexOf(affirmWords[j]) != -1) {
                                    accepted = true;
                                    break;
                                }
                            }
                        }
                    }
                }

                if (accepted) {
                    response = "好的,我记下来了";
                    events.addElement(new String[]{slots[2], slots[1]});
                    saveMemo(slots[2], slots[1]);
                } else {
                    response = "请重新下指令，谢谢!";
                }
                // The pending state is cleared whatever the outcome, so a refused memo needs a new
                // command.
                awaitingConfirm = false;
                awaitingVoice = false;
                slots[0] = "";
                slots[1] = "";
                slots[2] = "";
                return response;
            }

            // A rule matches when every comma-separated part of one of its slash-separated alternatives occurs.
            for (int i = 0; i < deviceList.length; i++) {
                // Values are the outer loop and rules the inner loop. The first value in
                // recognizer order wins, then the first rule. For example, "a,b/c" matches a value
                // containing both a and b, or one containing c.
                boolean matched = false;
                for (int j = 0; j < keywordRules.length; j++) {
                    String[] alternatives = StringUtils.splitString(keywordRules[j][0], "/");
                    matched = false;
                    for (int k = 0; k < alternatives.length; k++) {
                        String[] conjunction = StringUtils.splitString(alternatives[k], ",");
                        int matchedParts = 0;
                        try {
                            for (int m = 0; m < conjunction.length; m++) {
                                if (deviceList[i].indexOf(conjunction[m]) != -1) {
                                    matchedParts++;
                                }
                            }
                        } catch (Exception e) {
                            report("有错喔,再说一次");
                        }
                        if (matchedParts == conjunction.length) {
                            matched = true;
                            qualifiedKeywordIndex = j;
                            matchedValueIndex = i;
                            matchedKeywordIndex = j;
                        } else {
                            // On a miss, bestKeywordCount keeps its previous value. It is only
                            // printed.
                            matchedParts = bestKeywordCount;
                        }
                        bestKeywordCount = matchedParts;
                    }
                    if (matched) {
                        System.out.println("Found >" + matchedKeywordIndex + " && " + qualifiedKeywordIndex + ", max=" + bestKeywordCount);
                        break;
                    }
                }
                if (matched) {
                    break;
                }
            }
            // No rule matched, so the values are sent with index -1. The method then polls every
            // 100 ms for at most 2.5 seconds. The loop exits at once if lastResult is already
            // non-empty, and it may return "" on timeout.
            if (qualifiedKeywordIndex == -1 || awaitingConfirm) {
                sendRecognizedList(recognizedValues, -1);
                scheduleReset();
                long started = System.currentTimeMillis();
                while (lastResult.equals("") && System.currentTimeMillis() - started < 2500L) {
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                        // Keep polling briefly for the async callback.
                    }
                }
                return lastResult;
            }

            Long now = System.currentTimeMillis();
            // The index falls in 1..length-1, because column 0 holds the pattern. A rule row needs
            // at least two columns, or nextInt(0) throws IllegalArgumentException.
            int randomIndex = new Random(now.longValue()).nextInt(keywordRules[matchedKeywordIndex].length - 1) + 1;
            response = buildResponse(
                    recognizedValues,
                    keywordRules[matchedKeywordIndex],
                    randomIndex,
                    (String) recognizedValues.get(matchedValueIndex)
            );
            // Responses starting with "@" are instructions returned directly. "@checkvr@" is the
            // exception and still goes through the asynchronous path.
            if (response.startsWith("@") && !response.startsWith("@checkvr@")) {
                return response;
            }

            report("请等等");
            sendRecognizedList(recognizedValues, matchedValueIndex);
            scheduleReset();
            long started = System.currentTimeMillis();
            while (lastResult.equals("") && System.currentTimeMillis() - started < 2500L) {
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    // Keep polling briefly for the async callback.
                }
            }
            // If no asynchronous result arrives within 2.5 seconds, the text built from the rule
            // is returned instead.
            if (!lastResult.equals("")) {
                return lastResult;
            }
        }
        return response;
    }

    /**
     * Remembers the last recognized spoken phrase.
     *
     * @param text latest recognized phrase
     */
    public void setLastSpeech(String text) {
        lastSpeech = text;
    }

    /**
     * Stores the keyword table with the encoded and raw text of each row.
     *
     * @param entries keyword rows
     */
    public void setKeywordTable(String[][] entries) {
        if (entries == null) {
            keywordTable = null;
            return;
        }

        int[] dimensions = {entries.length, 3};
        // Same shape as commandTable. Each row is {key, encoded text, raw text}.
        keywordTable = (String[][]) Array.newInstance(String.class, dimensions);
        for (int i = 0; i < keywordTable.length; i++) {
            keywordTable[i][0] = entries[i][0];
            keywordTable[i][1] = prefStore.encode(entries[i][1]);
            keywordTable[i][2] = entries[i][1];
        }
    }

    /**
     * Reads cached battery state.
     *
     * @param key battery property name
     * @return cached value, or an empty string for an unknown key
     */
    public String getBatteryInfo(String key) {
        String result;
        if (key.equals("level")) {
            result = Integer.toString(batteryLevel);
        } else if (key.equals("scale")) {
            result = Integer.toString(batteryScale);
        } else if (key.equals("status")) {
            result = batteryStatusText;
        } else if (key.equals("health")) {
            result = batteryHealthText;
        } else if (key.equals("temperature")) {
            result = lastUtterance;
        } else {
            result = "";
        }
        return result;
    }

    /**
     * Starts the background worker thread.
     */
    public void startWorker() {
        // Each call starts another thread, so calling twice runs two workers.
        new Thread(new HeartbeatTask(this)).start();
    }

    /**
     * Stores the action table with the encoded and raw text of each row.
     *
     * @param entries action rows
     */
    public void setActionTable(String[][] entries) {
        if (entries == null) {
            actionTable = null;
            return;
        }

        int[] dimensions = {entries.length, 3};
        // Same shape as commandTable. Each row is {key, encoded text, raw text}.
        actionTable = (String[][]) Array.newInstance(String.class, dimensions);
        for (int i = 0; i < actionTable.length; i++) {
            actionTable[i][0] = entries[i][0];
            actionTable[i][1] = prefStore.encode(entries[i][1]);
            actionTable[i][2] = entries[i][1];
        }
    }

    /**
     * Resolves the weekday for a {@code yyyyMMdd} string.
     *
     * @param date string in {@code yyyyMMdd} format
     * @return calendar weekday where Sunday is {@code 1}
     */
    public int getWeekday(String date) {
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, hence the -1. The hour and minute fields stay at the
        // current time. Calendar is lenient by default, so an out-of-range day rolls into the next
        // month.
        calendar.set(Integer.parseInt(date.substring(0, 4), 10),
                Integer.parseInt(date.substring(4, 6), 10) - 1,
                Integer.parseInt(date.substring(6), 10));
        return calendar.get(Calendar.DAY_OF_WEEK);
    }
}
