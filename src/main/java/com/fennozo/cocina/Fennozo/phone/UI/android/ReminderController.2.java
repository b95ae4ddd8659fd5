package com.fennozo.cocina.Fennozo.phone.UI.android;
import android.os.Handler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Vector;

/**
 * Holds one voice session's state: pending timed reminders in slots, yes/no and repeat flags,
 * running PollingThreads in pending, and per-time-of-day reminders in events as {slot, text}
 * pairs.
 */
public class ReminderController {
    Handler handler;

    String lastCommand = "";
    String[] slots = new String[3];
    boolean awaitingConfirm = false;
    boolean awaitingVoice = false;
    String lastResult = "";
    Vector pending = new Vector();
    Vector events = new Vector();

    String[] deviceList = null;

    SpeechManager httpClient;
    LocationProvider configStore;
    SymbolEncoder prefStore;
    String[] affirmWords;
    String[] aliases;

    // Turns the matched rule fields into a "@command@target@arg@text" reply for the voice client.
    private String buildResponse(List intents, String[] fields, int index, String utterance) {
        // Digits parsed from the utterance; used by [getNum], the rec_ replies and the http value.
        String growl = chineseToDigits(utterance);
        String message = "";
        String latlng = latLng();
        // Markers are tested in order and the first match wins, so a new marker must go below any
        // whose text it contains.
        if (fields[index].indexOf("^finish^") != -1) {
            message = "@FINISH@@@;林邹骂咖后;在见";
        } else if (fields[index].indexOf("^all_on^") != -1) {
            message = "@ALLON@@@打开所有设备";
        } else if (fields[index].indexOf("^all_off^") != -1) {
            message = "@ALLOFF@@@关闭所有设备";
        } else if (fields[index].indexOf("^OP_") != -1) {
            // Rule fields[1] starts with "^OP_<action>^". For "^OP_exec^[getDeviceZID]",
            // secondCaret=0 and thirdCaret=8, so action = substring(4, 8) = "exec".
            int secondCaret = fields[1].indexOf("^");
            int thirdCaret = fields[1].indexOf("^", secondCaret + 1);
            // thirdCaret also cuts the prefix off fields[2] and fields[3], so all three fields
            // must share the same "^OP_<action>^" prefix length.
            String action = fields[1].substring(secondCaret + 4, thirdCaret);
            if (action.equals("disarm")) {
                message = "@disarm@@@";
            } else if (action.equals("arm")) {
                message = "@arm@@@";
            } else {
                String command = fields[1];
                String[] device = null;
                if (command.indexOf("[getDeviceZID]") != -1) {
                    device = findPrimaryRow(deviceList);
                } else if (command.indexOf("[getCamZID]") != -1) {
                    device = findSecondaryRow(deviceList);
                }
                String function = null;
                if (action.equals("exec") && command.indexOf("[getDeviceFunction]") != -1 && device != null) {
                    function = matchRule(device[0], deviceList);
                }
                // With no device found, or no function for exec, the reply uses the fields[2] text
                // under @checkvr instead of a command.
                if (device == null) {
                    message = "@checkvr@@@" + expandTemplate(fields[2].substring(thirdCaret + 1), utterance);
                } else if (action.equals("exec") && function == null) {
                    message = "@checkvr@@@" + expandTemplate(fields[2].substring(thirdCaret + 1), utterance);
                } else {
                    String nu = "";
                    if (command.indexOf("[getNum]") != -1) {
                        // [getNum] takes whole numbers only; a decimal sends back the fields[2]
                        // text instead.
                        if (growl.indexOf(".") != -1) {
                            return "@checkvr@@@" + expandTemplate(fields[2].substring(thirdCaret + 1), utterance);
                        }
                        nu = growl;
                    }
                    String text = expandTemplate(fields[3].substring(thirdCaret + 1), utterance);
                    if (text.indexOf("[getNum]") != -1) {
                        text = StringUtils.replaceAll(text, "[getNum]", growl);
                    }
                    text = StringUtils.replaceAll(text, "[getDeviceAlias]", device[2]);
                    text = StringUtils.replaceAll(text, "[getDeviceFunction]", function);
                    text = replaceInText(text, utterance);
                    // Reply layout is "@open@<device id>@<code>@<text>"; the codes are passed
                    // through as they stand.
                    if (action.equals("adjust_vol_add")) {
                        message = "@open@" + device[0] + "@3@" + text;
                    } else if (action.equals("adjust_vol_min")) {
                        message = "@open@" + device[0] + "@2@" + text;
                    } else if (action.equals("adjust_mute")) {
                        message = "@open@" + device[0] + "@1@" + text;
                    } else if (action.equals("adjust_avtv")) {
                        message = "@open@" + device[0] + "@38@" + text;
                    } else if (action.equals("exec")) {
                        message = "@exec@" + device[0] + "@" + function + "@" + text;
                    } else if (action.equals("lift")) {
                        message = "@lift@" + device[0] + "@@" + text;
                    } else {
                        message = "@" + action + "@" + device[0] + "@" + nu + "@" + text;
                    }
                }
            }
        } else if (fields[index].indexOf("^cam_") != -1) {
            String[] device = null;
            if (fields[1].indexOf("[getCamZID]") != -1) {
                device = findSecondaryRow(deviceList);
            }
            int secondCaret = fields[1].indexOf("^");
            int thirdCaret = fields[1].indexOf("^", secondCaret + 1);
            String text = expandTemplate(fields[3].substring(thirdCaret + 1), utterance);
            if (device == null) {
                message = "@checkvr@@@" + expandTemplate(fields[2].substring(thirdCaret + 1), utterance);
            } else {
                text = StringUtils.replaceAll(text, "[getDeviceAlias]", replaceInText(device[2], utterance));
                // Camera replies put the device id in the fourth field, one field later than the
                // OP replies.
                message = "@" + (fields[index].indexOf("^cam_WB") != -1 ? "WB" : "FB") + "@@" + device[0] + "@" + text;
            }
        } else if (fields[index].indexOf("^photo_WB^") != -1) {
            message = "@WB@@ANDROID_0@" + expandTemplate(fields[2].substring("^photo_WB^".length()), utterance);
        } else if (fields[index].indexOf("^photo_FB^") != -1) {
            message = "@FB@@ANDROID_0@" + expandTemplate(fields[2].substring("^photo_FB^".length()), utterance);
        } else if (fields[index].indexOf("^leave^") != -1) {
            // Clearing both flags keeps the next utterance from being taken as a yes/no answer or
            // as words to repeat.
            awaitingVoice = false;
            awaitingConfirm = false;
            message = "@stopVoice@@@" + fields[1].substring("^leave^".length());
        } else if (fields[index].indexOf("^mention^") == 0) {
            String slot = "";
            // The first time word found wins, so an utterance holding both "上班" and "晚上" is filed
            // under "上班".
            if (utterance.indexOf("上班") != -1) {
                slot = "上班";
            } else if (utterance.indexOf("下班") != -1) {
                slot = "下班";
            } else if (utterance.indexOf("起床") != -1) {
                slot = "起床";
            } else if (utterance.indexOf("早上") != -1) {
                slot = "早上";
            } else if (utterance.indexOf("中午") != -1) {
                slot = "中午";
            } else if (utterance.indexOf("下午") != -1) {
                slot = "下午";
            } else if (utterance.indexOf("晚上") != -1) {
                slot = "晚上";
            }
            if (slot.equals("")) {
                message = "@checkvr@@@我不知道这个时段有什么事要提醒您的";
            } else {
                int count = 0;
                // Counted first so the header can say how many items there are before they are
                // listed.
                for (int i = 0; i < events.size(); i++) {
                    if (((String[]) events.elementAt(i))[0].equals(slot)) {
                        count++;
                    }
                }
                if (count == 0) {
                    message = "@checkvr@@@" + slot + "没有事情要提醒您的";
                } else {
                    String text = "您在" + slot + "时,";
                    if (count > 1) {
                        text = text + "共有" + count + "件事情:";
                    }
                    int serial = 0;
                    for (int i = 0; i < events.size(); i++) {
                        String[] ev = (String[]) events.elementAt(i);
                        if (ev[0].equals(slot)) {
                            serial++;
                            if (count > 1) {
                                text = text + "第" + serial + "件事";
                            }
                            text = text + ev[1] + ",";
                        }
                    }
                    boolean changed = false;
                    // Delivered reminders are one-shot. The loop runs backwards so each remove()
                    // leaves the indexes still to visit unchanged.
                    for (int i = events.size() - 1; i >= 0; i--) {
                        if (((String[]) events.elementAt(i))[0].equals(slot)) {
                            events.remove(i);
                            changed = true;
                        }
                    }
                    // Syncing runs only when something was removed.
                    if (changed) {
                        syncMemoEntries(slot);
                    }
                    message = "@startVoice@@@" + text;
                }
            }
        } else if (fields[index].indexOf("^memo^") == 0) {
            int idx = utterance.indexOf("提醒我");
            if (idx == -1) {
                idx = utterance.indexOf("告诉我");
            }
            if (idx == -1) {
                idx = utterance.indexOf("提醒我");
            }
            if (idx == -1) {
                idx = utterance.indexOf("告訴我");
            }
            String slot = "";
            // Same slot order as the mention branch, so a reminder is filed under the same slot
            // that a later query looks up.
            if (utterance.indexOf("上班") != -1) {
                slot = "上班";
            } else if (utterance.indexOf("下班") != -1) {
                slot = "下班";
            } else if (utterance.indexOf("起床") != -1) {
                slot = "起床";
            } else if (utterance.indexOf("早上") != -1) {
                slot = "早上";
            } else if (utterance.indexOf("中午") != -1) {
                slot = "中午";
            } else if (utterance.indexOf("下午") != -1) {
                slot = "下午";
            } else if (utterance.indexOf("晚上") != -1) {
                slot = "晚上";
            }
            if (slot.equals("")) {
                message = "@checkvr@@@我不知道要在哪个时段提醒您";
            } else {
                // Each cue searched above is three characters, so "提醒我".length() skips any of
                // them.
                String body = utterance.substring(idx + "提醒我".length());
                if (body.equals("")) {
                    message = "@checkvr@@@我没有听清楚" + slot + "时要提醒你什么事";
                } else {
                    events.addElement(new String[]{slot, utterance.substring(idx + "提醒我".length())});
                    message = "@startVoice@@@请在" + slot + "时,问我有么要提醒的,我就会告诉你" + utterance.substring(idx + "提醒我".length());
                }
            }
        } else if (fields[index].equals("^SAYAGAIN^")) {
            awaitingVoice = true;
            message = "@startVoice@@@好的,请开始说出你要我重覆的话,每句话中间请稍作停顿,我会听得更清楚,说完之后请告诉我OK,我就知道了";
        } else if (fields[index].equals("^SAYNOMORE^")) {
            awaitingVoice = false;
            message = "@startVoice@@@好的";
        } else if (fields[index].indexOf("^memo_time") == 0) {
            int offset = 0;
            String marker = expandTemplate(fields[index], utterance);
            // ^memo_time_12 adds 12 hours; a spoken 3.15 is stored as "15.15".
            if (marker.indexOf("^memo_time_12") == 0) {
                offset = 12;
            }
            String timeStr = parseTime(utterance);
            if (timeStr.indexOf(".") == -1) {
                message = "@checkvr@@@我没有听清楚要在几点几分提醒你";
            } else {
                String hour = StringUtils.splitString(timeStr, ".")[0];
                String minute = "0";
                if (marker.indexOf("#assign_min#") != -1) {
                    minute = StringUtils.splitString(timeStr, ".")[1];
                    // Minutes above 60 are cleared so the reply asks for the time again.
                    if (!minute.equals("") && Integer.parseInt(minute, 10) > 60) {
                        minute = "";
                    }
                }
                if (hour.equals("") || minute.equals("")) {
                    message = "@startVoice@@@我没有听清楚要在几点几分提醒你";
                } else if (Integer.parseInt(hour, 10) + offset > 23) {
                    message = "@startVoice@@@我没有听清楚要在几点几分提醒你";
                } else {
                    String cue = "提醒我";
                    // Cues are tried in this order and the first one found sets both pos and cue.
                    int pos = utterance.indexOf("提醒我");
                    if (pos == -1) {
                        pos = utterance.indexOf("告诉我");
                        cue = "告诉我";
                    }
                    if (pos == -1) {
                        pos = utterance.indexOf("帮我");
                        cue = "帮我";
                    }
                    if (pos == -1) {
                        pos = utterance.indexOf("通知我");
                        cue = "通知我";
                    }
                    if (pos == -1) {
                        pos = utterance.indexOf("提醒我");
                        cue = "提醒我";
                    }
                    if (pos == -1) {
                        pos = utterance.indexOf("告訴我");
                        cue = "告訴我";
                    }
                    if (pos == -1) {
                        pos = utterance.indexOf("幫我");
                        cue = "幫我";
                    }
                    if (pos == -1) {
                        pos = utterance.indexOf("通知我");
                        cue = "通知我";
                    }
                    int dianIdx = utterance.indexOf("点");
                    if (dianIdx == -1) {
                        dianIdx = utterance.indexOf("點");
                    }
                    // If no "分" follows the hour, speakPos is -1 and the item starts after the
                    // cue.
                    int speakPos = utterance.indexOf("分", dianIdx + 1);
                    // The item starts after whichever comes later, the cue or "分". "三点十分提醒我吃药" and
                    // "提醒我三点十分吃药" both give "吃药".
                    int start = pos > speakPos ? pos + cue.length() : speakPos + "分".length();
                    String item = StringUtils.replaceAll(utterance.substring(start), "的时候", "");
                    item = StringUtils.replaceAll(item, "时候", "");
                    item = StringUtils.replaceAll(item, "的時候", "");
                    item = StringUtils.replaceAll(item, "時候", "");
                    // Drops the marker's text up to and including its second '^', leaving the
                    // spoken template.
                    int caretIndex = marker.indexOf("^");
                    caretIndex = marker.indexOf("^", caretIndex + 1);
                    if (caretIndex != -1) {
                        marker = marker.substring(caretIndex + 1);
                    }
                    marker = StringUtils.replaceAll(marker, "#assign_hour#", hour);
                    if (marker.indexOf("#assign_min#") != -1) {
                        marker = StringUtils.replaceAll(marker, "#assign_min#", minute);
                    }
                    // slots holds the spoken time, the item, and the time as "H.M" in 24-hour
                    // form. awaitingConfirm makes the next utterance a yes/no answer on this
                    // reminder.
                    slots[0] = marker;
                    slots[1] = item;
                    slots[2] = (offset + Integer.parseInt(hour, 10)) + "." + minute;
                    awaitingConfirm = true;
                    message = "@startVoice@@@" + marker + "," + item + ",对或错";
                }
            }
        } else if (fields[index].indexOf("^count_number_") != -1) {
            String raw;
            // The simplified phrase is looked for when lastCommand is "00", the traditional one
            // otherwise.
            if (utterance.indexOf(lastCommand.equals("00") ? "半小时" : "半小時") != -1) {
                raw = "30";
            } else {
                raw = extractTimer(utterance);
            }
            // Timers need a whole number; empty or decimal input asks again.
            if (raw.equals("") || raw.indexOf(".") != -1) {
                message = "@checkvr@@@我听不清楚要计时的时间是多少";
            } else {
                String unit = "秒";
                if (fields[index].equals("^count_number_min^")) {
                    unit = "分钟";
                } else if (fields[index].equals("^count_number_sec^")) {
                    unit = "秒";
                } else if (fields[index].equals("^count_number_half_hour^")) {
                    unit = "半小时";
                } else if (fields[index].equals("^count_number_hour^")) {
                    unit = "小时";
                }
                // Converted to seconds: 5 minutes gives 300 and 2 hours gives 7200. Half hour is
                // always 1800. Plain seconds are not spoken back.
                int seconds = Integer.parseInt(raw, 10);
                if (unit.equals("分钟")) {
                    report("我将帮你计时" + raw + unit);
                    seconds = seconds * 60;
                } else if (unit.equals("半小时")) {
                    seconds = 1800;
                    report("我将帮你计时30分钟");
                } else if (unit.equals("小时")) {
                    report("我将帮你计时" + raw + unit);
                    seconds = seconds * 60 * 60;
                }
                restartTimer(seconds);
                message = "@stopVoice@@@";
            }
        } else if (fields[index].indexOf("^stop_count_number^") != -1) {
            stopWorker();
            message = "@stopVoice@@@停止为您计时";
        } else if (fields[index].indexOf("#rec_") != -1) {
            if (fields[index].equals("^rec_systolic^")) {
                if (growl.trim().equals("")) {
                    message = "@checkvr@@@我听不清楚你要记录的收缩压是多少";
                } else {
                    message = "你要记录的收缩压是" + growl + "毫米汞柱,请确认对或不对";
                }
            } else if (fields[index].equals("^rec_diastolic^")) {
                if (growl.trim().equals("")) {
                    message = "@checkvr@@@我听不清楚你要记录的舒张压是多少";
                } else {
                    message = "你要记录的舒张压是" + growl + "毫米汞柱,请确认对或不对";
                }
            } else if (fields[index].equals("^rec_weight^")) {
                if (growl.trim().equals("")) {
                    message = "@checkvr@@@我听不清楚你要记录的体重是多少";
                } else {
                    message = "你要记录的体重是" + growl + "公斤,请确认对或不对";
                }
            } else if (fields[index].equals("^rec_height^")) {
                if (growl.trim().equals("")) {
                    message = "@checkvr@@@我听不清楚你要记录的身高是多少";
                } else {
                    message = "你要记录的身高是" + growl + "公分,请确认对或不对";
                }
            } else {
                message = "@checkvr@@@";
            }
        } else if (fields[index].indexOf("^http^") != -1) {
            // At least three fields are needed: fields[1] holds the request and fields[2] the
            // reply template.
            int maxCommod = (fields.length - 1) / 2;
            message = "";
            if (0 < maxCommod) {
                String retry = "";
                // fields[1] carries "KEY=value". CSV, JSON and REQ pick the fetcher; any other key
                // leaves retry empty and gives the not-found reply.
                String kv = fields[1].substring("^http^".length());
                int eq = kv.indexOf("=");
                String key = kv.substring(0, eq);
                String value = kv.substring(eq + 1);
                String text = expandTemplate(fields[2].substring("^http^".length()), utterance);
                if (value.indexOf("[getNum]") != -1) {
                    value = StringUtils.replaceAll(value, "[getNum]", growl);
                }
                // Without a location fix, the reply is returned at once and no request is made.
                if (value.indexOf("[getLatLng]") != -1) {
                    if (latlng.equals("")) {
                        return "@checkvr@@@无法找到您的卫星座标位置";
                    }
                    value = StringUtils.replaceAll(value, "[getLatLng]", latlng);
                }
                // [getVoiceText=a,b] takes the utterance after the first listed word it contains.
                if (value.indexOf("[getVoiceText") != -1) {
                    int tag = value.indexOf("[getVoiceText=");
                    int close = value.indexOf("]", tag + 1);
                    String[] markers = StringUtils.splitString(value.substring(tag + "[getVoiceText=".length(), close), ",");
                    String matched = "";
                    for (int m = 0; m < markers.length; m++) {
                        if (utterance.indexOf(markers[m]) != -1) {
                            matched = markers[m];
                            break;
                        }
                    }
                    String suffix = substringAfter(utterance, matched);
                    int textTag = text.indexOf("[getVoiceText=");
                    int textClose = text.indexOf("]", textTag + 1);
                    if (textTag != -1) {
                        // The reply text gets the raw words. Only the request value gets the UTF-8
                        // URL-encoded form, so the spoken text stays readable.
                        text = text.substring(0, textTag) + suffix + text.substring(textClose + 1);
                    }
                    try {
                        suffix = URLEncoder.encode(suffix, "UTF-8");
                    } catch (UnsupportedEncodingException ex) {
                    }
                    value = value.substring(0, tag) + suffix + value.substring(close + 1);
                }
                if (key.equals("CSV")) {
                    retry = fetchAndExpand(value, text);
                } else if (key.equals("JSON")) {
                    retry = lookupWeatherValue(value, text);
                } else if (key.equals("REQ")) {
                    retry = fetchRemoteAnswer(value);
                }
                if (retry.equals("")) {
                    message = "@checkvr@@@对不起,找不到!";
                } else {
                    message = retry;
                    String middle = "";
                    // middle is the answer with its first [...] tag cut out; it becomes the spoken
                    // text of play replies.
                    int left = retry.indexOf("[");
                    int right = retry.indexOf("]", left + 1);
                    if (left != -1) {
                        middle = retry.substring(0, left) + retry.substring(right + 1);
                    }
                    int voiceTag = retry.indexOf("[playVoice=");
                    int voiceClose = retry.indexOf("]", left + 1);
                    if (voiceTag != -1) {
                        message = "@playVoice@" + retry.substring(voiceTag + "[playVoice=".length(), voiceClose) + "@@" + middle;
                    } else {
                        int videoTag = retry.indexOf("[playVideo=");
                        int videoClose = retry.indexOf("]", left + 1);
                        if (videoTag != -1) {
                            message = "@playVideo@" + retry.substring(videoTag + "[playVideo=".length(), videoClose) + "@@" + middle;
                        }
                    }
                }
            }
        } else if (fields[index].indexOf("^watch_cancel_all^") == 0) {
            String text = fields[2].substring("^watch_cancel_all^".length());
            // Backwards so removal does not skip threads.
            for (int i = pending.size() - 1; i >= 0; i--) {
                PollingThread thread = (PollingThread) pending.elementAt(i);
                thread.stop();
                pending.remove(i);
            }
            return "@stopVoice@@@" + text;
        } else if (fields[index].indexOf("^watch_cancel_") == 0) {
            String kind = "";
            // "TWO" is tested before "TW" because "^watch_cancel_TW" also matches a TWO marker.
            if (fields[index].indexOf("^watch_cancel_TWO") != -1) {
                kind = "TWO";
            } else if (fields[index].indexOf("^watch_cancel_TW") != -1) {
                kind = "TW";
            } else if (fields[index].indexOf("^watch_cancel_SS") != -1) {
                kind = "SS";
            } else if (fields[index].indexOf("^watch_cancel_SZ") != -1) {
                kind = "SZ";
            } else if (fields[index].indexOf("^watch_cancel_HK") != -1) {
                kind = "HK";
            }
            String text = fields[2].substring(("^watch_cancel_" + kind + "^").length());
            for (int i = pending.size() - 1; i >= 0; i--) {
                PollingThread thread = (PollingThread) pending.elementAt(i);
                // Stops every thread whose last response equals the kind.
                if (thread.getLastResponse().equals(kind)) {
                    thread.stop();
                    pending.remove(i);
                }
            }
            return "@stopVoice@@@" + text;
        } else if (fields[index].indexOf("^watch_cancel^") != -1) {
            String key = fields[1].substring("^watch_cancel^".length());
            String text = fields[2].substring("^watch_cancel^".length());
            if (key.indexOf("[getNum]") != -1) {
                key = StringUtils.replaceAll(key, "[getNum]", growl);
                text = StringUtils.replaceAll(text, "[getNum]", growl);
            }
            // Only the first thread whose URL equals the key is stopped; the break also keeps the
            // remove from shifting the loop.
            for (int i = 0; i < pending.size(); i++) {
                PollingThread thread = (PollingThread) pending.elementAt(i);
                if (thread.getUrl().equals(key)) {
                    thread.stop();
                    pending.remove(i);
                    break;
                }
            }
            return "@stopVoice@@@" + text;
        } else {
            message = expandTemplate(fields[index], utterance);
            // A bare voice marker inside a template is moved to the front in four-field form.
            // "好的@stopVoice@" becomes "@stopVoice@@@好的".
            if (message.indexOf("@stopVoice@") != -1 && message.indexOf("@stopVoice@@@") == -1) {
                message = "@stopVoice@@@" + StringUtils.replaceAll(message, "@stopVoice@", "");
            } else if (message.indexOf("@startVoice@") != -1 && message.indexOf("@startVoice@@@") == -1) {
                message = "@startVoice@@@" + StringUtils.replaceAll(message, "@startVoice@", "");
            }
        }
        return message;
    }
}
