/*
 * Turns lists of recognized speech into reply strings for a voice client and keeps the dialog
 * state between calls. matchCommand encodes up to ten recognized texts, then either buffers
 * dictation, settles a pending timed memo, or finds the first recognized text that satisfies a
 * keyword rule and hands that rule to buildResponse. A buildResponse result that starts with "@"
 * and is not a checkvr command goes straight back to the caller. Otherwise the texts are posted to
 * the sendVR endpoint, an AliasPollTask is scheduled, and matchCommand polls lastResult for up to
 * 2.5 seconds. Reply templates pass through expandTemplate, which fills time, date, battery,
 * lunar, device, lottery and location placeholders, while time-of-day reminders live in events and
 * are mirrored to the chatMEMO table through URLs that stay hostless until initSession sets host,
 * port and credentials.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;
import android.content.Context;
import android.os.Handler;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one voice session's state: pending timed reminders in slots, yes/no and repeat flags,
 * running PollingThreads in pending, and per-time-of-day reminders in events as {slot, text}
 * pairs.
 * It also holds the dialog state and the three lookup tables. Every server URL is built from
 * host, with currency in the port position, and authenticated with appId and appSecret.
 * Turns recognised speech into times, numbers and spoken replies. lastCommand picks the simplified
 * or traditional characters every parser looks for.
 * Holds cached battery state, memo entries and command tables, and matches recognized speech
 * against the configured keyword rules.
 */
public class ReminderController {

	// "00" selects simplified Chinese, "01" traditional Chinese
	String lastCommand = "";
	/**
	 * Pending timed memo while awaitingConfirm is set: [0] holds the spoken marker, [1] the memo
	 * text and [2] the "hour.minute" time. The ^memo_time branch of buildResponse fills all three,
	 * and matchCommand clears them to "" after the yes/no answer.
	 */
	String[] slots = new String[3];
	/**
	 * Stop word for dictation mode: once any encoded recognized text contains it, ignoring case,
	 * matchCommand ends buffering and returns bufferedText.
	 */
	String keyword = "";
	/**
	 * Set by the ^memo_time branch; the next matchCommand call reads the input as yes or no for
	 * the memo in slots instead of matching rules.
	 */
	boolean awaitingConfirm = false;
	/**
	 * Dictation mode, switched on by ^SAYAGAIN^ and off by ^SAYNOMORE^, ^leave^, a memo
	 * confirmation or the stop word in keyword.
	 */
	boolean awaitingVoice = false;
	/**
	 * Collects the first recognized text of each dictation call, each piece ending in a comma,
	 * until the stop word arrives.
	 */
	String bufferedText = "";
	/**
	 * Room temperature text read by the #temperature# placeholder, which parses it as a float; ""
	 * makes that placeholder say no thermometer is present.
	 */
	String lastSpeech = "";
	/**
	 * Battery level and scale stay -1 until setBatteryInfo stores a value.
	 */
	int batteryLevel = -1;
	int batteryScale = -1;
	/**
	 * Spoken battery status and health sentences, chosen from the numeric codes passed to
	 * setBatteryInfo; unmapped codes leave the previous text.
	 */
	String batteryStatusText = "";
	String batteryHealthText = "";
	/**
	 * Despite its name this holds the battery temperature in degrees as text, written by
	 * setBatteryInfo("temperature") and returned by getBatteryInfo("temperature").
	 */
	String lastUtterance = "";
	/**
	 * Encoded each matchCommand call into the pattern column of the last keywordRules row, so that
	 * row matches speech containing this text.
	 */
	String inputText = "";
	/**
	 * Seconds since the epoch when lottoNumbers were drawn; -1 means none yet. The #lotto#
	 * placeholder redraws once this is more than 86400 seconds old.
	 */
	long lottoTime = -1;
	String lottoNumbers = "";
	/**
	 * Asynchronous answer slot: matchCommand clears it before a server request and then sleeps in
	 * 100 ms steps for up to 2.5 seconds until it becomes non-empty.
	 */
	String lastResult = "";
	/**
	 * Last JSON reply from the wunderground API and the yyyyMMdd day it belongs to;
	 * lookupWeatherValue reuses the reply only while the day matches.
	 */
	String cachedWeather = "";
	String cachedDate = "";

	/**
	 * Running PollingThread instances; the watch_cancel branches of buildResponse stop and remove
	 * them, by kind, by URL, or all at once.
	 */
	Vector pending = new Vector();

	/**
	 * Reminder rows of two strings: a slot (a time-of-day word or an "hour.minute" time) and the
	 * memo text. Confirmed memos, ^memo^ commands and the rows loaded in initSession all end up
	 * here.
	 */
	Vector events = new Vector();
	/**
	 * Rebuilt on each matchCommand call: at most ten recognized texts, each encoded by prefStore
	 * and prefixed with "*". Rule matching and the table lookups in buildResponse search these
	 * strings.
	 */
	String[] deviceList=null;
	/**
	 * Set to the current time in seconds whenever sendVoiceRequest sends a request.
	 */
	long deadline=-1;
	String alarmText="";
	/**
	 * Single timer used by scheduleReset; scheduledTask is the one AliasPollTask currently queued
	 * on it, if any.
	 */
	Timer scheduler=new Timer();
	TimerTask scheduledTask=null;
	/**
	 * Countdown thread state: stopWorker and restartTimer both set cancelled and running to true
	 * and interrupt worker before dropping or replacing it.
	 */
	boolean running=false;
	Thread worker=null;
	Boolean cancelled=false;
	/**
	 * Length of the countdown in seconds, stored by restartTimer just before it starts a new
	 * CountdownTask2 with this controller.
	 */
	public int mode=0;
	boolean paused=false;
	/**
	 * Each table row is {id, encoded text, raw text}, built by its setter; null means no table.
	 * keywordTable and commandTable feed [getDeviceZID], actionTable feeds [getCamZID].
	 */
	String[][] keywordTable=null;
	String[][] actionTable=null;
	String[][] commandTable=null;
	/**
	 * Flattened sub-commands, one row {command id, encoded sub-command, raw sub-command} per
	 * comma-separated entry in setCommandTable input; matchRule and buildKeywordLists search it by
	 * command id.
	 */
	Vector commandList=new Vector();
	/**
	 * Credentials and address set by initSession; every server request in this class builds on
	 * host and currency, and the chatMEMO and sendVR requests also pass appId and appSecret.
	 */
	String appId="";
	String appSecret="";
	String host="";
	String currency="";
	// Spoken hints about what the assistant can do, used when a command is not understood
	String[] replies={"你可以说清楚一点"
	,"你的背景声音很吵呢"
	,"说什么呢？我不懂你的明白"
	,"明明白白的把你的需求告诉我,不要让我用猜的"
	,"我可以帮你开启或关闭家电，你只要要求我就可以了"
	,"你#(有装牙套,嘴巴有含卤蛋)#喔，要不然我怎么会听不清楚"
	
	,"我懂,但是我的逻辑线路不懂,所以,请再说一遍"
	,"我可以帮你查询星期，日期以及天气，还可以告诉你今天是农历几月几号"
	,"如果你安装股票查询助理,我就可以帮你查台湾、上海、深圳还有香港的股价"
	,"我可以在你煮饭或运动时帮你记时,而且也可以随时停止记时"
	,"我可以告诉你,我的电池状态"
	,"我可以帮你记录你的身高,体重,收缩压以及舒张压"
	,"我可以帮你监控台湾、上海、深圳还有香港的股价变化，也可以随时取消监控的股价"
	,"你可以随时要求我取消监控所有股价,或是取消监控指定的股价"
	,"如果你安装汇率助理,就可以帮你查询各种货币的兑换汇率"
	,"如果你安装语音达人,就可以帮你报时以及讲笑话"
	,"如果你安装气象达人,就可以帮你播报气象预报"
	,"我能在早上、中午、下午、晚上或是你起床、上班或下班时帮你记住你要作的事情"
	,"我能在你指定的时间告诉你要我提醒的事"
	,"我可以帮你查,下星期几的日期"
	,"请在我说完之后再下命令给我,要不然我会听不清楚"
	,"讲话的速度可以放慢一点,我会听得比较清楚"
	,"我可以帮你把家里的设备一次全部打开或关闭"};

	/**
	 * Substituted for the #myname# placeholder in expandTemplate; setUserName replaces it.
	 */
	String myName = "";
	/**
	 * ReminderHandler built by the constructor around this controller.
	 */
	Handler handler;
	/**
	 * Both fields receive the same SpeechManager in the constructor; report speaks through
	 * recognizer.
	 */
	SpeechManager httpClient;
	SpeechManager recognizer;
	/**
	 * Supplies the location string used for [getLatLng] through latLng.
	 */
	LocationProvider configStore;
	/** Encoder applied to command texts and recognized values before matching. */
	SymbolEncoder prefStore;
	/** Words that accept a pending memo. */
	String[] affirmWords;
	/** Words that reject a pending memo. */
	String[] aliases;
	String[] primaryList;
	String[] secondaryList;
	/** Chat rules {pattern, reply...}; the last row's pattern tracks inputText. */
	String[][] keywordRules = {{"", ""}};

	/**
	 * The order of steps matters: prefStore has to be set before encodeWords runs, because the
	 * yes/no words are stored in encoded form to be compared with the encoded deviceList entries.
	 * The heartbeat thread starts at the end of construction, before initSession has given the
	 * controller a host.
	 */
	ReminderController(String name, SpeechManager recognizer, SymbolEncoder encoder, Context context, String lang) {
		myName = name;
		this.recognizer = recognizer;
		httpClient = recognizer;
		prefStore = encoder;
		configStore = new LocationProvider(context);
		lastCommand = lang;
		handler = new ReminderHandler(this);
		// The simplified and traditional lists differ only in the characters for "right" and
		// "confirm"; the reject words in aliases are the same for both scripts.
		affirmWords = encodeWords(lang.equals("00") ? new String[]{"是", "好", "对", "要", "确定"} : new String[]{"是", "好", "對", "要", "確定"});
		aliases = encodeWords(new String[]{"不", "否", "取消"});
		startWorker();
	}

	/**
	 * Returns a new array of the same length with each word passed through prefStore.encode.
	 */
	private String[] encodeWords(String[] words) {
		String[] encoded = new String[words.length];
		for (int i = 0; i < words.length; i++) encoded[i] = prefStore.encode(words[i]);
		return encoded;
	}

	// Replaces only the first occurrence of find, literally.
	private String replaceFirstOccurrence(String source, String find, String replacement) {
		// Unlike a replace-all, only the leftmost match changes; for example source "1X5X", find
		// "X" and replacement "" give "15X", which chineseToDigits relies on to resolve one ten
		// marker per loop.
		int at = source.indexOf(find);
		return at == -1 ? source : source.substring(0, at) + replacement + source.substring(at + find.length());
	}

	// The raw sub-command of the first commandList row under key whose encoded text occurs in a word, or null.
	private String matchRule(String key, String[] words) {
		// key is a command id such as device[0], and words are deviceList entries, so the
		// comparison uses the encoded sub-command in row[1] while the raw text in row[2] is
		// returned. Rows are tried in commandList order and, within a row, words in order.
		for (int j = 0; j < commandList.size(); j++) {
			String[] row = (String[]) commandList.get(j);
			if (!row[0].equals(key)) continue;
			for (int i = 0; i < words.length; i++) {
				if (words[i].indexOf(row[1]) != -1) return row[2];
			}
		}
		return null;
	}

	// The JSON text at the dotted path, read from part index on, or "" when it is missing.
	private String jsonPathValue(String json, String path, int index) {
		// Walks the dotted path one part per call: for "current.temp" it parses json, takes
		// "current", converts it back to text and recurses with index 1 to take "temp". Once index
		// passes the last part the text reached so far is returned. Text that is not a JSON
		// object, or a missing key, raises JSONException and yields "".
		String[] parts = StringUtils.splitString(path, ".");
		if (index >= parts.length) return json;
		try {
			Object value = new JSONObject(json).get(parts[index]);
			return jsonPathValue(value.toString(), path, index + 1);
		} catch (JSONException e) {
			return "";
		}
	}
    // Turns the matched rule fields into a "@command@target@arg@text" reply for the voice client.
    private String buildResponse(List intents, String[] fields, int index, String utterance) {
        // Digits spoken in the matched text, used to fill [getNum] in several branches below.
        String growl = chineseToDigits(utterance);
        String message = "";
        String latlng = latLng();
        if (fields[index].indexOf("^finish^") != -1) {
            message = "@FINISH@@@;林邹骂咖后;在见";
        } else if (fields[index].indexOf("^all_on^") != -1) {
            message = "@ALLON@@@打开所有设备";
        } else if (fields[index].indexOf("^all_off^") != -1) {
            message = "@ALLOFF@@@关闭所有设备";
        } else if (fields[index].indexOf("^OP_") != -1) {
            // The action sits between "^OP_" and the next caret of fields[1]: for "^OP_exec^..."
            // secondCaret is 0, thirdCaret is 8, and substring(4, 8) gives "exec". fields[2] and
            // fields[3] are cut at the same thirdCaret.
            int secondCaret = fields[1].indexOf("^");
            int thirdCaret = fields[1].indexOf("^", secondCaret + 1);
            String action = fields[1].substring(secondCaret + 4, thirdCaret);
            if (action.equals("disarm")) {
                message = "@disarm@@@";
            } else if (action.equals("arm")) {
                message = "@arm@@@";
            } else {
                String command = fields[1];
                String[] device = null;
                // [getDeviceZID] takes the first keywordTable or commandTable row whose encoded
                // text occurs in a recognized text, and [getCamZID] the first actionTable row;
                // device[0] is the row id and device[2] its raw text.
                if (command.indexOf("[getDeviceZID]") != -1) {
                    device = findPrimaryRow(deviceList);
                } else if (command.indexOf("[getCamZID]") != -1) {
                    device = findSecondaryRow(deviceList);
                }
                String function = null;
                // Only exec commands need a function: the first sub-command listed under the
                // device's id whose encoded text occurs in the speech.
                if (action.equals("exec") && command.indexOf("[getDeviceFunction]") != -1 && device != null) {
                    function = matchRule(device[0], deviceList);
                }
                // Without a device, or an exec without a function, the failure text from fields[2]
                // is returned as a checkvr reply.
                if (device == null) {
                    message = "@checkvr@@@" + expandTemplate(fields[2].substring(thirdCaret + 1), utterance);
                } else if (action.equals("exec") && function == null) {
                    message = "@checkvr@@@" + expandTemplate(fields[2].substring(thirdCaret + 1), utterance);
                } else {
                    String nu = "";
                    // A spoken number that came out with a decimal point is rejected for [getNum]
                    // commands rather than sent as the argument.
                    if (command.indexOf("[getNum]") != -1) {
                        if (growl.indexOf(".") != -1) {
                            return "@checkvr@@@" + expandTemplate(fields[2].substring(thirdCaret + 1), utterance);
                        }
                        nu = growl;
                    }
                    // The spoken text comes from fields[3]; [getNum], the device alias, the
                    // function and any #inText=...# choices are filled in before the command
                    // prefix is added.
                    String text = expandTemplate(fields[3].substring(thirdCaret + 1), utterance);
                    if (text.indexOf("[getNum]") != -1) {
                        text = StringUtils.replaceAll(text, "[getNum]", growl);
                    }
                    text = StringUtils.replaceAll(text, "[getDeviceAlias]", device[2]);
                    text = StringUtils.replaceAll(text, "[getDeviceFunction]", function);
                    text = replaceInText(text, utterance);
                    // Each adjust action sends the open command with a fixed argument code in the
                    // third field; exec sends the function, lift sends no argument, and any other
                    // action sends nu, which is the spoken number or "".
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
            // Camera commands need an actionTable match; the reply puts "WB" or "FB" first, leaves
            // the target field empty and places the camera id in the argument field.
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
                message = "@" + (fields[index].indexOf("^cam_WB") != -1 ? "WB" : "FB") + "@@" + device[0] + "@" + text;
            }
        } else if (fields[index].indexOf("^photo_WB^") != -1) {
            // Photo commands send a fixed target and the text of fields[2] after its marker.
            message = "@WB@@ANDROID_0@" + expandTemplate(fields[2].substring("^photo_WB^".length()), utterance);
        } else if (fields[index].indexOf("^photo_FB^") != -1) {
            message = "@FB@@ANDROID_0@" + expandTemplate(fields[2].substring("^photo_FB^".length()), utterance);
        } else if (fields[index].indexOf("^leave^") != -1) {
            // Clearing both flags sends the next matchCommand call back to normal rule matching.
            awaitingVoice = false;
            awaitingConfirm = false;
            message = "@stopVoice@@@" + fields[1].substring("^leave^".length());
        } else if (fields[index].indexOf("^mention^") == 0) {
            String slot = "";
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
                // Counts the slot's reminders first so the reply can announce the total and number
                // each item only when there is more than one.
                int count = 0;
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
                    // Walking backwards lets remove(i) run without shifting rows not yet visited;
                    // reminders that were read out are dropped and the server copy is rewritten
                    // through syncMemoEntries.
                    for (int i = events.size() - 1; i >= 0; i--) {
                        if (((String[]) events.elementAt(i))[0].equals(slot)) {
                            events.remove(i);
                            changed = true;
                        }
                    }
                    if (changed) {
                        syncMemoEntries(slot);
                    }
                    message = "@startVoice@@@" + text;
                }
            }
        } else if (fields[index].indexOf("^memo^") == 0) {
            // All four cue words are three characters long, so the length of 提醒我 serves to skip
            // whichever one was found; for 早上提醒我吃药 the slot is 早上 and the body 吃药.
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
                String body = utterance.substring(idx + "提醒我".length());
                if (body.equals("")) {
                    message = "@checkvr@@@我没有听清楚" + slot + "时要提醒你什么事";
                } else {
                    events.addElement(new String[]{slot, utterance.substring(idx + "提醒我".length())});
                    message = "@startVoice@@@请在" + slot + "时,问我有么要提醒的,我就会告诉你" + utterance.substring(idx + "提醒我".length());
                }
            }
        } else if (fields[index].equals("^SAYAGAIN^")) {
            // Turns on dictation: following matchCommand calls append speech to bufferedText until
            // the stop word in keyword is heard.
            awaitingVoice = true;
            message = "@startVoice@@@好的,请开始说出你要我重覆的话,每句话中间请稍作停顿,我会听得更清楚,说完之后请告诉我OK,我就知道了";
        } else if (fields[index].equals("^SAYNOMORE^")) {
            awaitingVoice = false;
            message = "@startVoice@@@好的";
        } else if (fields[index].indexOf("^memo_time") == 0) {
            // Markers starting ^memo_time_12 add 12 to the spoken hour. Worked case with such a
            // marker: 下午三点十分提醒我开会 parses to "3.10", the hour becomes 15, and the memo text is 开会.
            int offset = 0;
            String marker = expandTemplate(fields[index], utterance);
            if (marker.indexOf("^memo_time_12") == 0) {
                offset = 12;
            }
            String timeStr = parseTime(utterance);
            if (timeStr.indexOf(".") == -1) {
                message = "@checkvr@@@我没有听清楚要在几点几分提醒你";
            } else {
                String hour = StringUtils.splitString(timeStr, ".")[0];
                String minute = "0";
                // The spoken minute counts only when the marker has a #assign_min# slot; otherwise
                // the memo is set on the hour with minute "0". Minutes above 60 are cleared so the
                // reply below asks again.
                if (marker.indexOf("#assign_min#") != -1) {
                    minute = StringUtils.splitString(timeStr, ".")[1];
                    if (!minute.equals("") && Integer.parseInt(minute, 10) > 60) {
                        minute = "";
                    }
                }
                if (hour.equals("") || minute.equals("")) {
                    message = "@startVoice@@@我没有听清楚要在几点几分提醒你";
                } else if (Integer.parseInt(hour, 10) + offset > 23) {
                    message = "@startVoice@@@我没有听清楚要在几点几分提醒你";
                } else {
                    // Tries the cue words in a fixed order, simplified forms first; cue keeps the
                    // word that matched so its length can be skipped.
                    String cue = "提醒我";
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
                    int speakPos = utterance.indexOf("分", dianIdx + 1);
                    // The memo text starts after whichever comes later, the cue or the 分 that
                    // follows the hour character. In the worked case the cue sits at 6 and 分 at 5,
                    // so the text starts at 9.
                    int start = pos > speakPos ? pos + cue.length() : speakPos + "分".length();
                    // The longer forms with 的 are removed before the shorter ones so no stray 的 is
                    // left behind.
                    String item = StringUtils.replaceAll(utterance.substring(start), "的时候", "");
                    item = StringUtils.replaceAll(item, "时候", "");
                    item = StringUtils.replaceAll(item, "的時候", "");
                    item = StringUtils.replaceAll(item, "時候", "");
                    // Drops the marker up to its second caret, so "^memo_time_12^下午#assign_hour#点"
                    // keeps only the spoken part before the hour and minute are filled in.
                    int caretIndex = marker.indexOf("^");
                    caretIndex = marker.indexOf("^", caretIndex + 1);
                    if (caretIndex != -1) {
                        marker = marker.substring(caretIndex + 1);
                    }
                    marker = StringUtils.replaceAll(marker, "#assign_hour#", hour);
                    if (marker.indexOf("#assign_min#") != -1) {
                        marker = StringUtils.replaceAll(marker, "#assign_min#", minute);
                    }
                    // The memo is only held here; matchCommand stores it in events and on the
                    // server once the user answers yes.
                    slots[0] = marker;
                    slots[1] = item;
                    slots[2] = (offset + Integer.parseInt(hour, 10)) + "." + minute;
                    awaitingConfirm = true;
                    message = "@startVoice@@@" + marker + "," + item + ",对或错";
                }
            }
        } else if (fields[index].indexOf("^count_number_") != -1) {
            String raw;
            // "Half an hour" in the selected script overrides any number found in the speech.
            if (utterance.indexOf(lastCommand.equals("00") ? "半小时" : "半小時") != -1) {
                raw = "30";
            } else {
                raw = extractTimer(utterance);
            }
            // An empty count or one with a decimal point cannot be a whole timer value.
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
                // Converts the spoken count to seconds: with ^count_number_min^ a raw "5" becomes
                // 300 and is announced. A seconds unit is neither scaled nor announced here, and
                // the half-hour unit is fixed at 1800.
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
            // Cancels the countdown through the flags read by the worker and interrupts its
            // thread.
            stopWorker();
            message = "@stopVoice@@@停止为您计时";
        } else if (fields[index].indexOf("^rec_") != -1) {
            // The record replies do not start with "@", so matchCommand treats them like
            // unanswered speech: it says 请等等, posts the speech to the server and returns them only
            // if no server answer arrives in time.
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
            // The branch needs at least three columns: fields[1] holds "^http^KEY=value" and
            // fields[2] "^http^" followed by the reply template; with three columns maxCommod is
            // 1.
            int maxCommod = (fields.length - 1) / 2;
            message = "";
            if (0 < maxCommod) {
                String retry = "";
                String kv = fields[1].substring("^http^".length());
                int eq = kv.indexOf("=");
                String key = kv.substring(0, eq);
                String value = kv.substring(eq + 1);
                String text = expandTemplate(fields[2].substring("^http^".length()), utterance);
                if (value.indexOf("[getNum]") != -1) {
                    value = StringUtils.replaceAll(value, "[getNum]", growl);
                }
                // A request that needs the location cannot run without it, so it ends here with a
                // checkvr reply.
                if (value.indexOf("[getLatLng]") != -1) {
                    if (latlng.equals("")) {
                        return "@checkvr@@@无法找到您的卫星座标位置";
                    }
                    value = StringUtils.replaceAll(value, "[getLatLng]", latlng);
                }
                // [getVoiceText=a,b] is replaced with the speech that follows the first listed
                // marker found in the utterance: unencoded in the spoken template, URL-encoded in
                // the request value.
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
                        text = text.substring(0, textTag) + suffix + text.substring(textClose + 1);
                    }
                    try {
                        suffix = URLEncoder.encode(suffix, "UTF-8");
                    } catch (UnsupportedEncodingException ex) {
                    }
                    value = value.substring(0, tag) + suffix + value.substring(close + 1);
                }
                // The key picks how the reply is read: CSV fills @...@ slots from comma-separated
                // fields, JSON looks up a value by path and condition, and REQ uses the raw reply
                // text.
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
                    // middle is the reply with its first bracketed tag cut out. A leading
                    // [playVoice=...] or [playVideo=...] tag becomes the command and its argument,
                    // so "text[playVoice=clip]" turns into "@playVoice@clip@@text"; the close
                    // bracket is searched from the first "[", so the play tag has to be the first
                    // tag.
                    String middle = "";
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
            // Stops every polling thread, walking backwards so removal does not skip entries.
            for (int i = pending.size() - 1; i >= 0; i--) {
                PollingThread thread = (PollingThread) pending.elementAt(i);
                thread.stop();
                pending.remove(i);
            }
            return "@stopVoice@@@" + text;
        } else if (fields[index].indexOf("^watch_cancel_") == 0) {
            String kind = "";
            // TWO is checked before TW because "^watch_cancel_TW" is also a prefix of
            // "^watch_cancel_TWO"; an unlisted kind stays "" and the text cut below starts after
            // "^watch_cancel_^".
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
                // A thread belongs to a kind when its getLastResponse value equals that kind's
                // code.
                if (thread.getLastResponse().equals(kind)) {
                    thread.stop();
                    pending.remove(i);
                }
            }
            return "@stopVoice@@@" + text;
        } else if (fields[index].indexOf("^watch_cancel^") != -1) {
            // Cancels only the first thread whose URL equals the key, with [getNum] in key and
            // text replaced by the spoken number.
            String key = fields[1].substring("^watch_cancel^".length());
            String text = fields[2].substring("^watch_cancel^".length());
            if (key.indexOf("[getNum]") != -1) {
                key = StringUtils.replaceAll(key, "[getNum]", growl);
                text = StringUtils.replaceAll(text, "[getNum]", growl);
            }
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
            // Plain replies are template-expanded; a bare @stopVoice@ or @startVoice@ inside the
            // text is moved to the front in full form, so "好的@stopVoice@" becomes
            // "@stopVoice@@@好的".
            message = expandTemplate(fields[index], utterance);
            if (message.indexOf("@stopVoice@") != -1 && message.indexOf("@stopVoice@@@") == -1) {
                message = "@stopVoice@@@" + StringUtils.replaceAll(message, "@stopVoice@", "");
            } else if (message.indexOf("@startVoice@") != -1 && message.indexOf("@startVoice@@@") == -1) {
                message = "@startVoice@@@" + StringUtils.replaceAll(message, "@startVoice@", "");
            }
        }
        return message;
    }
    // Expand an @...@ template against runtime values.
    String expandTemplate(String[] values, String template){
        String chosen=null;
        int tempEndIndex = 0;
        int tempStartIndex = template.indexOf("@");
        tempEndIndex = template.indexOf("@",tempStartIndex+1);
        while(tempStartIndex!=-1 && tempEndIndex!=-1){
            String tempStr=template.substring(tempStartIndex+1,tempEndIndex);
            String[] cases = StringUtils.splitString(tempStr,"|");
            chosen = "";
            for(int i = 0;i<cases.length;i++){
                String[] rule = StringUtils.splitString(cases[i],",");
                if(rule.length!=2){
                    chosen = cases[i];
                    continue;
                }
                String option = rule[1];
                String condition;
                int leftIndex;
                if(rule[0].trim().indexOf("==")!=-1){
                    String[] kv = StringUtils.splitString(rule[0],"==");
                    condition = kv[1];
                    if(kv[0].substring(0,1).equals("$")){
                        leftIndex = kv[0].indexOf("$",1);
                        int number=Integer.parseInt(kv[0].substring(1,leftIndex),10);
                        String value=values[number];
                        if(value.equals(condition)) { chosen = option; break; }
                    }
                    else if(kv[0].substring(0,1).equals("#")){
                        leftIndex = kv[0].indexOf("#",1);
                        int number=Integer.parseInt(kv[0].substring(1,leftIndex),10);
                        String value=values[number];
                        if(Float.parseFloat(value)==Float.parseFloat(condition)) { chosen = option; break; }
                    }
                }
                else if(rule[0].trim().indexOf("!=")!=-1){
                    String[] kv = StringUtils.splitString(rule[0],"!=");
                    condition = kv[1];
                    if(kv[0].substring(0,1).equals("$")){
                        leftIndex = kv[0].indexOf("$",1);
                        int number=Integer.parseInt(kv[0].substring(1,leftIndex),10);
                        String value=values[number];
                        if(!value.equals(condition)) { chosen = option; break; }
                    }
                    else if(kv[0].substring(0,1).equals("#")){
                        leftIndex = kv[0].indexOf("#",1);
                        int number=Integer.parseInt(kv[0].substring(1,leftIndex),10);
                        String value=values[number];
                        if(Integer.parseInt(value,10)!=Integer.parseInt(condition,10)) { chosen = option; break; }
                    }
                }
                else if(rule[0].trim().indexOf(">")!=-1){
                    String[] kv = StringUtils.splitString(rule[0],">");
                    condition = kv[1];
                    if(kv[0].substring(0,1).equals("#")){
                        leftIndex = kv[0].indexOf("#",1);
                        int number=Integer.parseInt(kv[0].substring(1,leftIndex),10);
                        String value=values[number];
                        if(Float.parseFloat(value)>Float.parseFloat(condition)) { chosen = option; break; }
                    }
                }
                else if(rule[0].trim().indexOf("<")!=-1){
                    String[] kv = StringUtils.splitString(rule[0],"<");
                    condition = kv[1];
                    if(kv[0].substring(0,1).equals("#")){
                        leftIndex = kv[0].indexOf("#",1);
                        int number=Integer.parseInt(kv[0].substring(1,leftIndex),10);
                        String value=values[number];
                        if(Float.parseFloat(value)<Float.parseFloat(condition)) { chosen = option; break; }
                    }
                }
            }
            // In the chosen text $i$ becomes values[i] unchanged and #i# its float form, so "3" is
            // written as "3.0"; a #i# over a non-numeric value throws NumberFormatException.
            for(int i=0;i<values.length;i++){
                if(chosen.indexOf("$"+i+"$")!=-1){
                    chosen = StringUtils.replaceAll(chosen, "$"+i+"$", values[i]);
                }
                if(chosen.indexOf("#"+i+"#")!=-1){
                    chosen = StringUtils.replaceAll(chosen, "#"+i+"#", Float.parseFloat(values[i])+"");
                }
            }
            // The search starts over from the beginning of the template after each replacement, so
            // a chosen text containing "@" would be parsed again as a segment.
            template = StringUtils.replaceAll(template, "@"+tempStr+"@",chosen);
            tempStartIndex = template.indexOf("@");
            tempEndIndex = template.indexOf("@",tempStartIndex+1);
        }
        return template;
    }

    // Stops any running countdown thread and starts a new one
    private void restartTimer(int _mode) {
        mode = _mode;
        if (worker!=null) {
            running = true;
            cancelled = true;
            worker.interrupt();
            worker = null;

            long startTime = System.currentTimeMillis() / 1000;
            while (worker != null) {
                if ((System.currentTimeMillis() / 1000 - startTime) < 2) {
                    continue;
                }
                break;
            }
            report(",停止前一次计时,重新开始计时");
        }
        worker = new Thread(new CountdownTask2(this));
        worker.start();
    }

    // Publish the different attributes of the instruction sentence
    private void sendRecognizedList(List list,int nTime){
        String strDate="";
        String strHour="";
        String strSecond="";
        String[] ds = null;
        if(nTime==-1){
            for(int i=0;i<list.size();i++){
                strDate = chineseToDigits((String)list.get(i));
                if(!strDate.equals("")) break;
            }
            for(int i=0;i<list.size();i++){
                String dss = parseTime((String)list.get(i));
                if(!dss.equals("")&&dss.indexOf(".")!=-1){
                    ds = StringUtils.splitString(dss, ".");
                    break;
                }
            }
        }
        else{
            strDate = chineseToDigits((String)list.get(nTime));
        }
        if(ds!=null && ds.length==2){
            strHour = ds[0];
            strSecond = ds[1];
            // A minute above 60 is dropped and sent empty, matching the check in the ^memo_time
            // branch.
            if(!strSecond.equals("")){
                if(Integer.parseInt(strSecond, 10)>60){
                    strSecond = "";
                }
            }
        }
        String ltln = latLng();
        String sendStr = "";
        int sendCount = list.size()>5?5:list.size();
        for(int i=0;i<sendCount;i++){
            sendStr += ((String) list.get(i)) + ",";
        }
        if(sendStr.endsWith(",")) sendStr = sendStr.substring(0, sendStr.length() - 1);
        if(!sendStr.equals("")){
            sendVoiceRequest(sendStr, strDate, strHour, strSecond, ltln);
        }
    }

    // Publish voice recognition instructions obtained at this location
    private boolean sendVoiceRequest(String inVR, String inDate, String inHour, String inSecond, String ltln){
        String encodedInVR = "";
        try { encodedInVR = URLEncoder.encode(inVR, "utf-8"); } catch (UnsupportedEncodingException e) {}
        HttpSendThread client = null;
        String sURL = "http://" + host + ":" + currency + "/cgi-bin/sendVR.cgi?v=" + encodedInVR + "&n=" + inDate + "&h=" + inHour + "&m=" + inSecond + "&ltln=" + ltln;
        client = new HttpSendThread(sURL, "1");
        client.sendRequest(appId, appSecret);
        String strResponse = "";
        deadline = System.currentTimeMillis() / 1000;
        long t = System.currentTimeMillis() / 1000;
        while (true) {
            if ((System.currentTimeMillis() / 1000 - t) >= 30) break;
            strResponse = client.waitResponse(30);
            if (!strResponse.equals("")) break;
        }
        client.shutdown();
        return true;
    }

    // Fuzzy query attribute instruction matching command set
    private String[] findSecondaryRow(String[] words){
        String[] row = null;
        for(int i=0;i<words.length;i++){
            if(actionTable==null) continue;
            for(int j=0;j<actionTable.length;j++) {
                if(words[i].indexOf(actionTable[j][1])!=-1){
                    row = actionTable[j];
                    break;
                }
            }
            if(row!=null) break;
        }
        return row;
    }

    // 轉換時間的檢式
    String formatHourLabel(int iHour){
        String iPeriod="";
        String szHour = String.valueOf(iHour);
        if (iHour>6&&iHour<12) {
            iPeriod="早上";
        }
        else if (iHour == 12) {
            iPeriod="中午";
        }
        else if (iHour>12&&iHour<18) {
            iPeriod="下午";
            szHour=String.valueOf(iHour-12);
        }
        else if (iHour>=18&&iHour<=23) {
            iPeriod="晚上";
            szHour=String.valueOf(iHour-12);
        }
        else if (iHour>=0&&iHour<5) {
            iPeriod="凌晨";
        }
        else if (iHour>=5&&iHour<=6) {
            iPeriod="清晨";
        }
        return iPeriod+szHour;
    }

    // Save the instruction as a reminder
    private  void saveMemo(String sDate,String sContent) {
        String encodedContent = "";
        try{
            encodedContent = URLEncoder.encode(sContent, "utf-8");
        } catch (Exception ex) {}
        HttpSendThread client = null;
        String sURL = "http://" + host + ":" + currency + "/cgi-bin/setDB.cgi?TN=chatMEMO&T=A&D="+ sDate + "/" + encodedContent;
        client = new HttpSendThread(sURL, "1");
        client.sendRequest(appId, appSecret);
        long t1 = System.currentTimeMillis() / 1000;
        while(true){
            if((System.currentTimeMillis() / 1000-t1) < 20) {
                String response = client.waitResponse(30);
                if(!response.equals("")) break;
            } else {
                break;
            }
        }
        client.shutdown();
    }

    /**
     * For each recognized text in turn, keywordTable rows are tried before commandTable rows, so a
     * keyword match wins over a command match found in the same text.
     */
    private String[] findPrimaryRow(String[] words){
        String[] row = null;
        for(int i=0;i<words.length;i++){
            if(keywordTable!=null){
                for(int j=0;j<keywordTable.length;j++) {
                    if(words[i].indexOf(keywordTable[j][1])!=-1){
                        row = keywordTable[j];
                        break;
                    }
                }
            }
            if(row!=null) break;
            if(commandTable!=null){
                for(int j=0;j<commandTable.length;j++) {
                    if(words[i].indexOf(commandTable[j][1])!=-1){
                        row = commandTable[j];
                        break;
                    }
                }
            }
            if(row!=null) break;
        }
        return row;
    }

    // Substring a variable value from within a larger text
    private String replaceInText(String source,String input){
        String result = source;
        int startPos = 0;
        int endPos = 0;
        while(true){
            if (result.indexOf("#inText=")==-1) break;
            startPos = result.indexOf("#inText=");
            endPos = result.indexOf("#",startPos+1);
            String[] values = StringUtils.splitString((result.substring(startPos+"#inText=".length(), endPos)), ",");
            boolean match = false;
            for(int i=0;i<values.length;i++){
                if(input.toLowerCase().indexOf(values[i].trim().toLowerCase())!=-1){
                    String findStr = result.substring(startPos,endPos+1);
                    result = StringUtils.replaceAll(result, findStr, values[i]);
                    match=true;
                    break;
                }
            }
            if(!match){
                String findStr = result.substring(startPos,endPos+1);
                result = StringUtils.replaceAll(result, findStr, values[0]);
            }
        }
        return result;
    }

    // Fetches JSON from the URL (wunderground replies are cached for the day) and
    // fills the first @path,condition,key@ slot of the template with the matching value
    private String lookupWeatherValue(String inURL,String sEnd){
        String strResponse = "";
        boolean requestWeather=true;
        if(inURL.indexOf("api.wunderground.com/api/")!=-1){
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            String date = sdf.format(new Date());
            // A wunderground reply is reused only on the day it was fetched; a new day clears the
            // cache before requesting again.
            if(!cachedWeather.equals("")&&cachedDate.equals(date)){
                strResponse=cachedWeather;
                requestWeather=false;
            }
            else{
                cachedDate = date;
                strResponse = "";
                cachedWeather = "";
            }
        }
        if(requestWeather){
            HttpSendThread client = new HttpSendThread(inURL, "1");
            client.sendRequest("", "");
            long t = System.currentTimeMillis() / 1000;
            while (true) {
                if ((System.currentTimeMillis() / 1000 - t) >= 10) break;
                strResponse = client.waitResponse(10);
                if (!strResponse.equals("")) break;
            }
            client.shutdown();
        }
        // An empty reply returns "" without caching, so the next call on the same day asks the
        // server again.
        if(strResponse.trim().equals("")) return "";
        if(inURL.indexOf("api.wunderground.com/api/")!=-1){
            cachedWeather = strResponse;
        }
        int tempEndIndex = 0;
        int tempStartIndex = sEnd.indexOf("@");
        tempEndIndex = sEnd.indexOf("@",tempStartIndex+1);
        String[] values = StringUtils.splitString(sEnd.substring(tempStartIndex+1,tempEndIndex),",");
        String nodeValue = jsonPathValue(strResponse, values[0],0);
        if(nodeValue.equals("")) return "";
        String result = "";
        try {
            if(!nodeValue.substring(0,1).equals("[")){
                nodeValue = "["+nodeValue+"]";
            }
            JSONArray jsonArray = new JSONArray(nodeValue);
            String condition = values[1];
            String resultKey = values[2];
            String[] strArray = {"",""};
            // Operators are tried in this order so >= and <= are found before their one-character
            // forms. A condition without any operator leaves the field name "" and returns the key
            // of the first element.
            if(condition.indexOf("==")!=-1){
                strArray = StringUtils.splitString(condition,"==");
            }
            else if(condition.indexOf(">=")!=-1){
                strArray = StringUtils.splitString(condition,">=");
            }
            else if(condition.indexOf("<=")!=-1){
                strArray = StringUtils.splitString(condition,"<=");
            }
            else if(condition.indexOf("<")!=-1){
                strArray = StringUtils.splitString(condition,"<");
            }
            else if(condition.indexOf(">")!=-1){
                strArray = StringUtils.splitString(condition,">");
            }
            else if(condition.indexOf("!=")!=-1){
                strArray = StringUtils.splitString(condition,"!=");
            }
            String fieldName = strArray[0];
            String expected = strArray[1];
            for(int i=0;i<jsonArray.length();i++) {
                JSONObject subObj = jsonArray.getJSONObject(i);
                boolean isOK=false;
                if(fieldName.equals("")){
                    result = subObj.getString(resultKey);
                    break;
                }
                if(condition.indexOf("==")!=-1){
                    String temp = subObj.getString(fieldName);
                    if(temp.equals(expected)) isOK=true;
                }
                else if(condition.indexOf(">=")!=-1){
                    double temp = subObj.getDouble(fieldName);
                    if(temp>=Double.parseDouble(expected)) isOK=true;
                }
                else if(condition.indexOf("<=")!=-1){
                    double temp = subObj.getDouble(fieldName);
                    if(temp<=Double.parseDouble(expected)) isOK=true;
                }
                else if(condition.indexOf("<")!=-1){
                    double temp = subObj.getDouble(fieldName);
                    if(temp<Double.parseDouble(expected)) isOK=true;
                }
                else if(condition.indexOf(">")!=-1){
                    double temp = subObj.getDouble(fieldName);
                    if(temp>Double.parseDouble(expected)) isOK=true;
                }
                else if(condition.indexOf("!=")!=-1){
                    String temp = subObj.getString(fieldName);
                    if(!temp.equals(expected)) isOK=true;
                }
                if(isOK){
                    result = subObj.getString(resultKey);
                    break;
                }
            }
        }
        catch (JSONException e) {}
        // An empty result, including a JSONException or no matching element, returns "" rather
        // than a template with the slot left empty.
        if(!result.equals("")){
            result = sEnd.substring(0,tempStartIndex)+result+sEnd.substring(tempEndIndex+1);
        }
        return result;
    }

    // Fetches the stored memo lines; null when the server answers Fail or Success
    private String[] fetchMemoLines(){
        HttpSendThread client = null;
        String sURL = "http://" + host + ":" + currency + "/cgi-bin/getDB.cgi?TN=chatMEMO";
        client = new HttpSendThread(sURL, "1");
        client.sendRequest(appId, appSecret);
        String strResponse = "";
        long t1 = System.currentTimeMillis() / 1000;
        while(true){
            if((System.currentTimeMillis() / 1000-t1) < 20) {
                strResponse = client.waitResponse(30);
                if(!strResponse.equals("")) break;
            } else {
                break;
            }
        }
        client.shutdown();
        if(strResponse.indexOf("Fail")==0 || strResponse.indexOf("Success")==0) return null;
        return StringUtils.splitString(strResponse.trim(), "\n");
    }

    // Fetches a comma-separated reply and expands the template's @...@ slots with its values
    private String fetchAndExpand(String inURL, String inTemplate){
        HttpSendThread client = new HttpSendThread(inURL, "1");
        client.sendRequest("", "");
        String strResponse = "";
        long t = System.currentTimeMillis() / 1000;
        while (true) {
            if ((System.currentTimeMillis() / 1000 - t) >= 5) break;
            strResponse = client.waitResponseDefault();
            if (!strResponse.equals("")) break;
        }
        client.shutdown();
        if(strResponse.trim().equals("")) return "";
        String[] checkValues  = StringUtils.splitString(strResponse, ",");
        for(int i=0;i<checkValues.length;i++) {
            checkValues[i] = StringUtils.replaceAll(checkValues[i], "\"", "");
        }
        String resultString=inTemplate;
        int tempEndIndex = 0;
        int tempStartIndex = resultString.indexOf("@");
        tempEndIndex = resultString.indexOf("@",tempStartIndex+1);
        while(tempStartIndex!=-1 && tempEndIndex!=-1){
            String tempStr=resultString.substring(tempStartIndex+1,tempEndIndex);
            String[] cases = StringUtils.splitString(tempStr,"|");
            String chosen = "";
            for(int i = 0;i<cases.length;i++){
                String[] rule = StringUtils.splitString(cases[i],",");
                if(rule.length!=2){
                    chosen = cases[i];
                    continue;
                }
                String option = rule[1];
                String condition;
                int leftIndex;
                if(rule[0].trim().indexOf("==")!=-1){
                    String[] kv = StringUtils.splitString(rule[0],"==");
                    condition = kv[1];
                    if(kv[0].substring(0,1).equals("$")){
                        leftIndex = kv[0].indexOf("$",1);
                        int number=Integer.parseInt(kv[0].substring(1,leftIndex),10);
                        String value=checkValues[number];
                        if(value.equals(condition)) { chosen = option; break; }
                    }
                    else if(kv[0].substring(0,1).equals("#")){
                        leftIndex = kv[0].indexOf("#",1);
                        int number=Integer.parseInt(kv[0].substring(1,leftIndex),10);
                        String value=checkValues[number];
                        if(Float.parseFloat(value)==Float.parseFloat(condition)) { chosen = option; break; }
                    }
                }
                else if(rule[0].trim().indexOf("!=")!=-1){
                    String[] kv = StringUtils.splitString(rule[0],"!=");
                    condition = kv[1];
                    if(kv[0].substring(0,1).equals("$")){
                        leftIndex = kv[0].indexOf("$",1);
                        int number=Integer.parseInt(kv[0].substring(1,leftIndex),10);
                        String value=checkValues[number];
                        if(!value.equals(condition)) { chosen = option; break; }
                    }
                    else if(kv[0].substring(0,1).equals("#")){
                        leftIndex = kv[0].indexOf("#",1);
                        int number=Integer.parseInt(kv[0].substring(1,leftIndex),10);
                        String value=checkValues[number];
                        if(Integer.parseInt(value,10)!=Integer.parseInt(condition,10)) { chosen = option; break; }
                    }
                }
                else if(rule[0].trim().indexOf(">")!=-1){
                    String[] kv = StringUtils.splitString(rule[0],">");
                    condition = kv[1];
                    if(kv[0].substring(0,1).equals("#")){
                        leftIndex = kv[0].indexOf("#",1);
                        int number=Integer.parseInt(kv[0].substring(1,leftIndex),10);
                        String value=checkValues[number];
                        if(Float.parseFloat(value)>Float.parseFloat(condition)) { chosen = option; break; }
                    }
                }
                else if(rule[0].trim().indexOf("<")!=-1){
                    String[] kv = StringUtils.splitString(rule[0],"<");
                    condition = kv[1];
                    if(kv[0].substring(0,1).equals("#")){
                        leftIndex = kv[0].indexOf("#",1);
                        int number=Integer.parseInt(kv[0].substring(1,leftIndex),10);
                        String value=checkValues[number];
                        if(Float.parseFloat(value)<Float.parseFloat(condition)) { chosen = option; break; }
                    }
                }
            }
            for(int i=0;i<checkValues.length;i++){
                if(chosen.indexOf("$"+i+"$")!=-1){
                    chosen = StringUtils.replaceAll(chosen, "$"+i+"$", checkValues[i]);
                }
                if(chosen.indexOf("#"+i+"#")!=-1){
                    chosen = StringUtils.replaceAll(chosen, "#"+i+"#", Float.parseFloat(checkValues[i])+"");
                }
            }
            resultString = StringUtils.replaceAll(resultString, "@"+tempStr+"@",chosen);
            tempStartIndex = resultString.indexOf("@");
            tempEndIndex = resultString.indexOf("@",tempStartIndex+1);
        }
        return resultString;
    }

    // Clears the alarm text and schedules the poll task one second ahead
    private void scheduleReset() {
        alarmText = "";
        if (scheduledTask != null) {
            scheduledTask.cancel();
            scheduledTask = null;
        }
        scheduledTask = new AliasPollTask(this);
        scheduler.schedule(scheduledTask, 1 * 1000);
    }

    /**
     * Rewrites the server memo table without the rows for inDate. Times are padded to two digits
     * on both sides before comparing, so "9.5" matches a stored "09.05". The first kept row is
     * written with T=N and later ones with T=A. When every row matched and none was rewritten, the
     * table is cleared with rmDB.cgi instead; rows of any other shape are neither rewritten nor
     * counted, which prevents that clearing.
     */
    final void syncMemoEntries(String inDate){
        String[] memos = fetchMemoLines();
        if(memos==null) return;
        String[] rows = StringUtils.splitString(inDate,".");
        if(rows.length!=2) return;
        String td = StringUtils.padLeft(rows[0], 2, "0")+"."+StringUtils.padLeft(rows[1], 2, "0");
        boolean needAdd=true;
        int sameMemoCount=0;
        for (int i = 0; i < memos.length; i++) {
            if (!memos[i].trim().equals("")) {
                rows = StringUtils.splitString(memos[i].trim(), "/");
                if (rows.length != 2) {
                    continue;
                }
                else{
                    String[] dates = StringUtils.splitString(rows[0],".");
                    if(dates.length!=2) continue;
                    String sd = StringUtils.padLeft(dates[0], 2, "0")+"."+StringUtils.padLeft(dates[1], 2, "0");
                    boolean exist = (sd.equals(td));
                    if(!exist){
                        String sURL = "http://" + host + ":" + currency + "/cgi-bin/setDB.cgi?TN=chatMEMO&T=" + (needAdd?"N":"A") + "&D=" + memos[i];
                        HttpSendThread client = new HttpSendThread(sURL, "1");
                        client.sendRequest(appId, appSecret);
                        long t = System.currentTimeMillis()/1000;
                        while(true){
                            if((System.currentTimeMillis() / 1000-t) < 5) {
                                String response = client.waitResponseDefault();
                                if(!response.equals("")) break;
                            } else {
                                break;
                            }
                        }
                        client.shutdown();
                        needAdd = false;
                    }
                    else{
                        sameMemoCount+=1;
                    }
                }
            }
        }
        if(needAdd && memos.length==sameMemoCount){
            String sURL = "http://" + host + ":" + currency + "/cgi-bin/rmDB.cgi?TN=chatMEMO";
            HttpSendThread client = new HttpSendThread(sURL, "1");
            client.sendRequest(appId, appSecret);
            long t = System.currentTimeMillis()/1000;
            while(true){
                if((System.currentTimeMillis() / 1000-t) < 5) {
                    String response = client.waitResponseDefault();
                    if(!response.equals("")) break;
                } else {
                    break;
                }
            }
            client.shutdown();
        }
    }

    /**
     * Returns what follows the first occurrence of startAt in input.
     */
    private String substringAfter(String input,String startAt){
        int index = input.indexOf(startAt);
        index += startAt.length();
        return input.substring(index);
    }

    /**
     * Blank or whitespace-only text is not passed to the speech engine.
     */
    final void report(String output) {
        if(!output.trim().equals("")){
            recognizer.speak(output);
        }
    }

    /**
     * Builds three strings for #showDevice#: raw keyword texts and raw action texts, each followed
     * by "@@", and for each command "name**sub1,sub2,@@" with the raw sub-commands listed under
     * its id.
     */
    private String[] buildKeywordLists(){
        String checkValues1="";
        String checkValues2="";
        String checkValues3="";
        if(keywordTable!=null){
            for(int i=0;i<keywordTable.length;i++){
                checkValues1 += keywordTable[i][2] + "@@";
            }
        }
        if(actionTable!=null){
            for(int i=0;i<actionTable.length;i++){
                checkValues2 += actionTable[i][2] + "@@";
            }
        }
        if(commandTable!=null){
            for(int i=0;i<commandTable.length;i++){
                checkValues3 += commandTable[i][2] + "**";
                for(int j=0;j<commandList.size();j++){
                    String[] row = (String[])commandList.elementAt(j);
                    if(row[0].equals(commandTable[i][0])){
                        checkValues3 += row[2] + ",";
                    }
                }
                checkValues3 += "@@";
            }
        }
        return new String[]{checkValues1,checkValues2,checkValues3};
    }


    /**
     * The http branch of buildResponse treats an empty string from here as no location.
     */
    private String latLng () {
    	return configStore.getLocation();
    }
    
	/**
	 * Sends the URL with empty credentials and waits up to 20 seconds for a non-empty reply,
	 * returning "" on timeout.
	 */
	private String fetchRemoteAnswer(String keyword) {

		int timeOverTime = 20;
		HttpSendThread httpClient = new HttpSendThread(keyword, "1");
		httpClient.sendRequest("", "");
		long preTime = System.currentTimeMillis() / 1000L;

		String ret = "";
		while (true) {
			long nowTime = System.currentTimeMillis() / 1000L;
			if (nowTime - preTime < timeOverTime) {
				ret = httpClient.waitResponse(30);
				if (! ret.equals("")) {
					break;
				}
			}
			else {
				break;
			}
		}

		httpClient.shutdown();

		return ret;
	}

    /**
     * Needs the hour character and either 分 after it or the on-the-hour form. 三点整 gives "3.0", and
     * 三点十分 gives "3.10" because the text between the two characters goes through chineseToDigits.
     * An hour above 23 gives "", a minute above 59 is set to "0", and a missing minute leaves "3."
     * for the caller to reject.
     */
    private String parseTime(String rawText) {

    	String text = StringUtils.replaceAll(rawText," ","");
    	int midPos = text.indexOf(lastCommand.equals("00")?"点":"點");
    	String time = "";
    	
    	if (midPos == -1) {
    		return "";
    	}

		String midWord = "分";
		if (lastCommand.equals("00")) {
		}
		
    	int pos1 = text.indexOf(midWord);
    	int pos2 = text.indexOf(lastCommand.equals("00")?"点整":"點整");
    	
    	if (!((pos1 != -1 && pos1 >= midPos) || pos2 != -1)) {
    		return "";
    	}
    	
    	String hour = chineseToDigits(text.substring(0, midPos));
    	String min = "";
    	
    	if (pos2 != -1) {
    		min = "0";
    	}
    	else {
        	min = chineseToDigits(text.substring(midPos + 1, pos1));
    	}
        
        if (hour.trim().equals("") && min.trim().equals("")) {
        	return "";
        }
        
        if (! hour.trim().equals("")) {
        	if (Integer.parseInt(hour,10) > 23) {
        		return "";
        	}
        }
        if (! min.trim().equals("")) {
        	if (Integer.parseInt(min,10) > 59) {
        		min = "0";
        	}
        }
        
        time = hour + "." + min;
               
    	return time;
    }

    /**
     * The flags are set before the interrupt so the countdown can tell a cancel from other
     * wake-ups; the worker reference is dropped either way.
     */
    private void stopWorker() {
    	
        cancelled = true;
        running = true;

		if (worker != null) {
			worker.interrupt();
		}

		worker = null;
    }

    /**
     * Maps numerals in the selected script to digits, with 十 as X and the hour character as ".",
     * keeps the first run of digits, dots and X, then resolves each X in turn. 二十五 gives 2X5 and
     * then 25, 十五 gives 15, 二十 gives 20, 十 alone gives 10, and 三点十 gives 3.10. Text without any
     * numeral gives "".
     */
    private String chineseToDigits(String rawText) {
    	String str = "零一二三四五六七八九十壹贰两参肆点";

    	if (lastCommand.equals("01")) {
    		str = "零一二三四五六七八九十壹貳兩参肆點";
    	}
    	
    	for (int i = 0;i < str.length();i++) {
    		rawText = StringUtils.replaceAll(rawText,str.substring(i,i +1),"0123456789X12234.".substring(i,i +1));
    	}

    	String protocolId = "";
    	int state = 0;

    	// keep only the first run of digits, dots and X (ten)
    	for (int i = 0;i < rawText.length();i++) {
    		// Whitespace is skipped, so it neither ends nor starts a run.
    		if (rawText.substring(i,i +1).trim().equals("")) {
    			continue;
    		}
    		int index = "0123456789.X".indexOf(rawText.substring(i,i +1));
    		if (index == -1 && state != 0) {	
    			break;
    		}
    		if (index == -1) {
    			state = 0;
    		}
    		if (index != -1 && state == 0) {
    			state = 1;
    		}
    		if (index != -1 && state != 0) {
    			protocolId += "0123456789.X".substring(index,index +1);
    		}
    	}

    	// resolve each X (ten) into its digits
    	while (true) {

    		int num = protocolId.indexOf("X");
    		if (num == -1) {
    			return protocolId;
    		}

    		int num2 = protocolId.indexOf(".");

    		if (num2 == -1) {
    			if (num > 0) {
    				String str2 = "0123456789";

    				// Without a dot, an X between two digits vanishes and an X after a digit with
    				// nothing behind it becomes 0.
    				if (str2.indexOf(protocolId.substring(num -1, num)) != -1) {
    					if ((num < protocolId.length() - 1)
    							&& (!(str2.indexOf(protocolId.substring(num +1,
    									num + 2)) == -1))) {
    						protocolId = replaceFirstOccurrence(protocolId, "X", "");
    					} else if (str2.indexOf(protocolId.substring(num -1,
    							num)) != -1) {
    						protocolId = replaceFirstOccurrence(protocolId, "X", "0");
    					}
    				}

    			} 
    			else if (protocolId.length() == 1) {
    				// A lone X is ten; an X opening a longer run becomes 1, so X5 reads as 15.
    				protocolId = "10";
    			}
    			else {
    				protocolId = replaceFirstOccurrence(protocolId, "X", "1");
    			}
    		}
    		else if (num2 != -1) {
    			if (num > 0) {
    				// After a dot an X at the end stands for ten, so 3.X becomes 3.10, and an X
    				// right after the dot becomes 1, so 3.X5 becomes 3.15.
    				if (num == protocolId.length() - 1) {
    					protocolId = replaceFirstOccurrence(protocolId, "X", "10");
    				} else if (num2 + 1 == num) {
    					protocolId = replaceFirstOccurrence(protocolId, "X", "1");
    				} else if (num < num2) {
    					// Before the dot, X between two digits vanishes and after a digit becomes 0.
    					protocolId = replaceFirstOccurrence(protocolId, "X",
    							"0123456789".indexOf(protocolId.substring(num + 1, num + 2)) != -1 ? "" : "0");
    				} else {
    					num2++;
    					if (num2 < num)
    						protocolId = replaceFirstOccurrence(protocolId, "X", "");
    				}
    			}
    			else {

    				// An X at position 0 before a dot: X.5 becomes 1.5, and an X at position 1,
    				// such as .X, becomes 10.
    				if (num == 1) {
    					protocolId = replaceFirstOccurrence(protocolId, "X", "10");
    				}
    				else {
    					protocolId = replaceFirstOccurrence(protocolId, "X", "1");
    				}

    			}

    		}
    		else if (num == 0) {
    			protocolId = replaceFirstOccurrence(protocolId, "X", "1");
    		}
    		else {
    			protocolId = replaceFirstOccurrence(protocolId, "X", "10");
    		}
    	}
    }
    
	/**
	 * Finds the timer word, or failing that the memo word, in the encoded text and keeps
	 * everything up to and including it. The number of "*"-separated pieces in that prefix, minus
	 * two, is used as the character offset in rawText from which the number is read.
	 */
	private String extractTimer (String rawText) {
		
		if (rawText.equals("")) {
			return "";
		}
		String timerText = "";
		String text = prefStore.encode(rawText);
		
		String tagCode = "*" + prefStore.encode(lastCommand.equals("00")?"计时":"計時");
		
		String eventCode = "*" + prefStore.encode(lastCommand.equals("00")?"记事":"記事");
		
		text = "*" + text;
		
		if (text.indexOf(tagCode) != -1) {
			timerText = text.substring(0,text.indexOf(tagCode) + tagCode.length());
		}
		else if (text.indexOf(eventCode) != -1) {
			timerText = text.substring(0,text.indexOf(eventCode) + eventCode.length());	
		}
		
		if (timerText.equals("")) {
			return "";
		}
		
		String[] part = StringUtils.splitString(timerText,"*");
		
		return chineseToDigits(rawText.substring(part.length - 2));
	}

	/**
	 * Speaks level, status, health and temperature in one sentence using the cached values from
	 * getBatteryInfo.
	 */
	public String batteryStatus() {
		String text = "现在电池电量";
		text += getBatteryInfo("level") + "%,";
		text += getBatteryInfo("status") + ",";
		text += getBatteryInfo("health") + ",";
		text += "温度" + getBatteryInfo("temperature") + "度";

		return text;
	}
	
	/**
	 * Expands a reply template in a fixed order: random choices, time and date, name, battery,
	 * room temperature, #inText tags, lunar dates, devices, weekday dates, lottery, location and
	 * finally the spoken number. A later step can therefore fill placeholders that an earlier
	 * choice inserted.
	 */
	public String expandTemplate(String rez, String rawText) {

		// Build speech text from a reply template

		String te;
		String pattern;
		int a, b, c, r;
		Random seed;
		Long tn;

		pattern = rez;

		// Pick one random choice out of each #(...)# group

		int p1 = pattern.indexOf("#(");
		int p2;

		// Each #(a,b)# group is replaced by one of its comma-separated options, with a generator
		// seeded from the current milliseconds; the search restarts after each replacement until
		// no group is left.
		while (true) {
			if (p1 == -1) {
				break;
			}
			p2 = pattern.indexOf(")#", p1 + 2);

			if (p2 == -1) {
				break;
			}
			te = pattern.substring(p1 + 2, p2);

			String[] temp = StringUtils.splitString(te, ",");

			tn = System.currentTimeMillis();
			seed = new Random(tn);
			r = seed.nextInt(temp.length);
			pattern = pattern.substring(0, p1) + temp[r]
					+ pattern.substring(p2 + 2);

			p1 = pattern.indexOf("#(");
		}

		// Current date and time

		Date time = new Date();
		// The same formatted timestamp supplies hour, minute, year, month and day, so all
		// placeholders refer to one moment.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		String timeStamp = sdf.format(time);

		int hour = Integer.parseInt(timeStamp.substring(8, 10), 10);
		int min = Integer.parseInt(timeStamp.substring(10, 12), 10);

		int year = Integer.parseInt(timeStamp.substring(0, 4), 10);

		int month = Integer.parseInt(timeStamp.substring(4, 6), 10);

		int day = Integer.parseInt(timeStamp.substring(6, 8), 10);

		// Time, date and weekday placeholders

		pattern = StringUtils.replaceAll(pattern, "#hour#",  formatHourLabel(hour));
		// Minutes are zero-padded to two digits, for example 5 becomes "05".
		pattern = StringUtils.replaceAll(pattern, "#min#", StringUtils.padLeft(min + "", 2, "0"));
		pattern = StringUtils.replaceAll(pattern, "#DAY#", day + "");
		pattern = StringUtils.replaceAll(pattern, "#MONTH#", month + "");
		// a is today's weekday with Sunday as 0, and b and c are the next two days wrapped into 0
		// to 6; for a Saturday a is 6, b is 0 and c is 1. Weekday 0 is spoken as 天.
		a = getWeekday(timeStamp.substring(0, 8)) - 1;
		b = a + 1;
		if (b > 6) {
			b = b - 7;
		}
		c = a + 2;
		if (c > 6) {
			c = c - 7;
		}
		c = a + 2;
		if (c > 6) {
			c = c - 7;
		}
		pattern = StringUtils.replaceAll(pattern, "#week#", (a == 0 ? "天" : a)
				+ "");
		pattern = StringUtils.replaceAll(pattern, "#week_1#", (b == 0 ? "天" : b)
				+ "");
		pattern = StringUtils.replaceAll(pattern, "#week_2#", (c == 0 ? "天" : c)
				+ "");
		pattern = StringUtils.replaceAll(pattern, "#myname#", myName);

		// Battery placeholders

		if (pattern.indexOf("#battery_") != -1) {
			// Only one battery placeholder kind is filled per template, the first found in the
			// order all, level, temperature.
			if (pattern.indexOf("#battery_all#") != -1) {	
				pattern = StringUtils.replaceAll(pattern, "#battery_all#",
						batteryStatus());
			} else if (pattern.indexOf("#battery_level#") != -1) {	
				pattern = StringUtils.replaceAll(pattern, "#battery_level#",
						"目前电量是" + getBatteryInfo("level") + "%");
			} else if (pattern.indexOf("#battery_temperature#") != -1) {
				pattern = StringUtils.replaceAll(pattern,
						"#battery_temperature#", "目前电池温度为"
								+ getBatteryInfo("temperature") + "度");
			}
		}

		// Room temperature placeholder

		if (pattern.indexOf("#temperature#") != -1) {
			// Reads lastSpeech as degrees and picks a sentence by band: below 5, 5 to 10, 10 to
			// 18, 18 to 22, 22 to 25, 25 to 28, and 28 or more.
			te = "";
			if (lastSpeech.equals("")) {
				te = "还没有温度计,去买一个呗!";
			} else {
				if (Float.parseFloat(lastSpeech) < 5) {
					te = "有没有搞错,现在室温只有" + lastSpeech + "度,赶快开电暖气吧";
				} else if (Float.parseFloat(lastSpeech) < 10
						&& Float.parseFloat(lastSpeech) >= 5) {
					te = "很冷耶,现在温度只有" + lastSpeech + "度";
				} else if (Float.parseFloat(lastSpeech) < 18
						&& Float.parseFloat(lastSpeech) >= 10) {
					te = "天气冷了,现在温度只有" + lastSpeech + "度";
				} else if (Float.parseFloat(lastSpeech) < 22
						&& Float.parseFloat(lastSpeech) >= 18) {
					te = "天气稍凉,现在温度是" + lastSpeech + "度";
				} else if (Float.parseFloat(lastSpeech) < 25
						&& Float.parseFloat(lastSpeech) >= 22) {
					te = "温度舒适,现在温度是" + lastSpeech + "度";
				} else if (Float.parseFloat(lastSpeech) < 28
						&& Float.parseFloat(lastSpeech) >= 25) {
					te = "有点热,现在温度已经是" + lastSpeech + "度,开个电风扇来吹吹风呗";
				} else if (Float.parseFloat(lastSpeech) >= 28) {
					te = "天气热了,现在是" + lastSpeech + "度,开个冷气呗,";
				}
			}

			pattern = StringUtils.replaceAll(pattern, "#temperature#", te);
		}

		// Runs after the random choices so #inText tags produced by them are resolved against the
		// spoken text as well.
		pattern = replaceInText(pattern, rawText);

		// Today's lunar date placeholders

		if (pattern.indexOf("#LUNAR_DAY") != -1
				|| pattern.indexOf("#LUNAR_MONTH#") != -1) {

			// The converted date is split on "-" and read as year, month and day; month 1 is
			// spoken as 正 and days below 11 get the 初 prefix, so day "5" becomes 初5.
			String lunar = LunarCalendar.solarToLunar(year
					+ "-" + month + "-" + day);

			String tp[] = StringUtils.splitString(lunar, "-");

			if (tp[1].equals("1") || tp[1].equals("01")) {
				pattern = StringUtils.replaceAll(pattern, "#LUNAR_MONTH#",
						"正");
			}
			else {
				pattern = StringUtils.replaceAll(pattern, "#LUNAR_MONTH#",
						tp[1]);				
			}

			if (Integer.parseInt(tp[2], 10) < 11) {
				pattern = StringUtils.replaceAll(pattern, "#LUNAR_DAY#",
						"初" + tp[2]);

			}
			else {
				pattern = StringUtils.replaceAll(pattern, "#LUNAR_DAY#",
						tp[2]);

			}
		}

		// Installed device list placeholder

		if (pattern.indexOf("#showDevice#") != -1) {
			// Lists keyword devices, then cameras from the action table, then each command with
			// its functions; when count stays 0 the sentence says no devices are installed.
			te = "";	

			String devices[] = buildKeywordLists();
			if (devices != null) {
				String part[];

				int count = 0;

				te = replaceInText("您#inText=现在,目前,家#的设备", rawText);

				if (! devices[0].equals("")) {

					te += "有";

					part = StringUtils.splitString(devices[0],"@@");

					count = part.length;

					for (int i = 0;i < part.length;i++) {
						if (part[i].equals("")) {
							continue;
						}

						te += part[i] + ",";						
					}
				}

				if (! devices[1].equals("")) {
					if (devices[0].equals("")) {
						te += "有";
					}
					else {
						te += "以及";
					}

					part = StringUtils.splitString(devices[1],"@@");

					count += part.length;

					for (int i = 0;i < part.length;i++) {
						if (part[i].equals("")) {
							continue;
						}

						te += part[i] + "摄像头,";						
					}
				}

				if (! devices[2].equals("")) {
					if (count > 0) {
						te += "还有";
					}

					part = StringUtils.splitString(devices[2],"@@");

					count += part.length;

					for (int i = 0;i < part.length;i++) {
						if (part[i].equals("")) {
							continue;
						}

						String[] p = StringUtils.splitString(part[i], "**");
						if (p[0].equals("") || p[1].equals("")) {
							continue;
						}

						te += p[0] + "的";

						String[] px = StringUtils.splitString(p[1], ",");

						for (int k = 0;k < px.length;k++) {	
							if (px[k].equals("")) {
								continue;
							}
							te += px[k] + "功能,";
						}

						// A command whose sub-commands were all empty leaves a trailing 的, which
						// is cut off.
						if (te.endsWith("的")) {
							te = te.substring(0, te.length() - 1);
						}
					}
				}

				if (count == 0) {
					te = "您家里目前没有装设任何设备哦!";
				}

			}
			else {
				te = "您家里目前没有装设任何设备喔!";
			}

			pattern = StringUtils.replaceAll(pattern, "#showDevice#", te);
		}

		// Date of a weekday asked for by number

		if (pattern.indexOf("#Q0_DAY#") != -1 || pattern.indexOf("#Q0_MONTH#") != -1) {

			// The spoken number names a weekday of next week; anything empty or above 7 replaces
			// the whole template with an apology.
			String intval = chineseToDigits(rawText);

			if (intval.equals("") || Integer.parseInt(intval, 10) > 7) {

				if (pattern.indexOf("#Q0_LUNAR_DAY") != -1 || pattern.indexOf("#Q0_LUNAR_MONTH#") != -1) {
					pattern = "我不知道要帮你查询星期几的农历日期";
				}
				else {
					pattern = "我不知道要帮你查询星期几的日期";
				}

			}
			else {

				pattern = StringUtils.replaceAll(pattern, "[getNum]",intval);

				// n + (7 - a) days from today lands on weekday n of next week: with today a
				// Wednesday (a = 3) and n = 5 the calendar moves 9 days forward to next Friday.
				int days = Integer.parseInt(intval, 10) + (7 - a);

				Calendar calendar = Calendar.getInstance();
				calendar.add(Calendar.DATE, days);

				String y = calendar.get(Calendar.YEAR) + "";
				String m = (calendar.get(Calendar.MONTH) + 1) + "";
				String d = calendar.get(Calendar.DAY_OF_MONTH) + "";

				if (pattern.indexOf("#Q0_LUNAR_DAY") != -1 || pattern.indexOf("#Q0_LUNAR_MONTH#") != -1) {

					String lunar = LunarCalendar.solarToLunar(y
							+ "-" + m + "-" + d);

					String tp[] = StringUtils.splitString(lunar, "-");

					if (tp[1].equals("1") || tp[1].equals("01")) {
						pattern = StringUtils.replaceAll(pattern, "#Q0_LUNAR_MONTH#",
								"正");
					}
					else {
						pattern = StringUtils.replaceAll(pattern, "#Q0_LUNAR_MONTH#",
								tp[1]);				
					}

					if (Integer.parseInt(tp[2], 10) < 11) {
						pattern = StringUtils.replaceAll(pattern, "#Q0_LUNAR_DAY#",
								"初" + tp[2]);

					}
					else {
						pattern = StringUtils.replaceAll(pattern, "#Q0_LUNAR_DAY#",
								tp[2]);

					}

				}
				else {
					pattern = StringUtils.replaceAll(pattern, "#Q0_DAY#",d + "");
					pattern = StringUtils.replaceAll(pattern, "#Q0_MONTH#",m + "");
				}
			}
		}

		// Date of a weekday in the next week

		if (pattern.indexOf("#Q_DAY#") != -1 || pattern.indexOf("#Q_MONTH#") != -1 || pattern.indexOf("#Q_LUNAR_DAY") != -1 || pattern.indexOf("#Q_LUNAR_MONTH#") != -1) {

			// Sunday needs special handling because it has no numeral: 下星期天 or 下星期日 is read as 7
			// and a plain 星期天 as 0, which from a Wednesday moves 4 days forward.
			String intval = "";

			if (rawText.indexOf("下星期天") != -1 || rawText.indexOf("下星期日") != -1) {
				intval = "7";
			}
			else {
				if (rawText.indexOf("星期天") != -1 || rawText.indexOf("星期日") != -1) {
					intval = "0";
				}
				else {
					intval = chineseToDigits(rawText);
				}
			}

			if (intval.equals("") || Integer.parseInt(intval, 10) > 7) {

				if (pattern.indexOf("#Q_LUNAR_DAY") != -1 || pattern.indexOf("#Q_LUNAR_MONTH#") != -1) {
					pattern = "我不知道要帮你查询下星期几的农历日期";
				}
				else {
					pattern = "我不知道要帮你查询下星期几的日期";
				}

			}
			else {

				pattern = StringUtils.replaceAll(pattern, "[getNum]",intval);

				int days = Integer.parseInt(intval, 10) + (7 - a);

				Calendar calendar = Calendar.getInstance();
				calendar.add(Calendar.DATE, days);

				String y = calendar.get(Calendar.YEAR) + "";
				String m = (calendar.get(Calendar.MONTH) + 1) + "";
				String d = calendar.get(Calendar.DAY_OF_MONTH) + "";

				if (pattern.indexOf("#Q_LUNAR_DAY") != -1 || pattern.indexOf("#Q_LUNAR_MONTH#") != -1) {

					String lunar = LunarCalendar.solarToLunar(y
							+ "-" + m + "-" + d);

					String tp[] = StringUtils.splitString(lunar, "-");

					if (tp[1].equals("1") || tp[1].equals("01")) {
						pattern = StringUtils.replaceAll(pattern, "#Q_LUNAR_MONTH#",
								"正");
					}
					else {
						pattern = StringUtils.replaceAll(pattern, "#Q_LUNAR_MONTH#",
								tp[1]);				
					}

					if (Integer.parseInt(tp[2], 10) < 11) {
						pattern = StringUtils.replaceAll(pattern, "#Q_LUNAR_DAY#",
								"初" + tp[2]);

					}
					else {
						pattern = StringUtils.replaceAll(pattern, "#Q_LUNAR_DAY#",
								tp[2]);

					}
				}
				else {
					pattern = StringUtils.replaceAll(pattern, "#Q_DAY#",d + "");
					pattern = StringUtils.replaceAll(pattern, "#Q_MONTH#",m + "");
				}
			}
		}

		// Lottery numbers, regenerated at most once a day

		if (pattern.indexOf("#lotto#") != -1) {	
			// Draws six distinct numbers from 1 to 49, each written with two digits and 号 followed
			// by a comma, and keeps them until they are older than 86400 seconds.
			if (lottoNumbers.equals("") || lottoTime == -1 
					|| (System.currentTimeMillis()/1000 - lottoTime) > 86400) {

				lottoNumbers = "";

				int num[] = new int[6];

				int done = 0;

				while (done < 6) {
					tn = System.currentTimeMillis();
					seed = new Random(tn);

					while (true) {
						r = seed.nextInt(49) + 1;

						// A number already drawn is rejected and the inner loop draws again.
						boolean exist = false;
						for (int i = 0;i < done;i++) {
							if (num[i] == r) {
								exist = true;
								break;
							}
						}

						if (! exist) {
							num[done] = r;
							lottoNumbers += StringUtils.padLeft(r + "", 2, "0") + "号,";

							done += 1;
							break;
						}
					}
				}

				lottoTime = System.currentTimeMillis() / 1000;
			}
			pattern = StringUtils.replaceAll(pattern, "#lotto#", lottoNumbers);
		}

		// Any [getLatLng] or [getNum] still left after the earlier steps is filled with the
		// current location and the digits in rawText.
		pattern = StringUtils.replaceAll(pattern, "[getLatLng]",
				latLng());

		// Number spoken in the input text

		pattern = StringUtils.replaceAll(pattern, "[getNum]",
				chineseToDigits(rawText));

		return pattern;
	}

	/**
	 * Picks one of the fixed hint sentences at random and expands it with empty speech text.
	 */
	public String randomReply(List parts) {

		Long tn;
		int r;
		Random seed;

		tn = System.currentTimeMillis();
		seed = new Random(tn);
		r = seed.nextInt(replies.length);

		return expandTemplate(replies[r], "");
	}

	public void setUserName (String name) {
		myName = name;
	}
	

    /**
     * Stores one battery property.
     *
     * @param key property name: {@code level}, {@code scale}, {@code status}, {@code health} or {@code temperature}
     * @param value numeric value reported for the property
     */
    public void setBatteryInfo(String key, int value) {
        if (key.equals("level")) {
            batteryLevel = value;
            return;
        }
        if (key.equals("scale")) {
            batteryScale = value;
            return;
        }
        if (key.equals("status")) {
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
                String[] split = StringUtils.splitString(storedMemo[i], "/");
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
        if (commands == null) {
            commandTable = null;
            commandList = new Vector();
            return;
        }

        int[] dimensions = {commands.length, 3};
        commandTable = (String[][]) Array.newInstance(String.class, dimensions);
        commandList = new Vector();
        for (int i = 0; i < commandTable.length; i++) {
            commandTable[i][0] = commands[i][0];
            commandTable[i][1] = prefStore.encode(commands[i][1]);
            commandTable[i][2] = commands[i][1];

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
            // Only the first ten recognized texts are kept; the "*" prefix is the same one
            // extractTimer puts in front of its encoded text.
            deviceList = new String[recognizedValues.size() < 10 ? recognizedValues.size() : 10];
            for (int i = 0; i < deviceList.length; i++) {
                deviceList[i] = "*" + prefStore.encode((String) recognizedValues.get(i));
            }

            keywordRules[keywordRules.length - 1][0] = prefStore.encode(inputText);

            int matchedKeywordIndex = -1;
            int matchedValueIndex = -1;
            int bestKeywordCount = 0;
            int qualifiedKeywordIndex = -1;
            // In dictation mode the stop word ends buffering and returns everything collected; any
            // other speech adds only the first recognized text and keeps listening.
            if (awaitingVoice) {
                for (int i = 0; i < deviceList.length; i++) {
                    if (deviceList[i].toLowerCase().indexOf(keyword.toLowerCase()) != -1) {
                        awaitingVoice = false;
                        String completedText = bufferedText;
                        bufferedText = "";
                        return completedText;
                    }
                }
                bufferedText += (String) recognizedValues.get(0) + ",";
                return "@startVoice@@@";
            }

            // A reject word in any recognized text wins over affirm words in the same text; the
            // memo is saved only when some text was accepted and, after a rejection, a later text
            // contained an affirm word.
            if (awaitingConfirm) {
                boolean accepted = false;
                boolean rejected = false;
                for (int i = 0; i < deviceList.length; i++) {
                    if (!slots[0].equals("")) {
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

                // An accepted memo is keyed by its "hour.minute" time in slots[2], both locally in
                // events and in the server table, and all dialog state is reset whatever the
                // answer.
                if (accepted) {
                    response = "好的,我记下来了";
                    events.addElement(new String[]{slots[2], slots[1]});
                    saveMemo(slots[2], slots[1]);
                } else {
                    response = "请重新下指令，谢谢!";
                }
                awaitingConfirm = false;
                awaitingVoice = false;
                slots[0] = "";
                slots[1] = "";
                slots[2] = "";
                return response;
            }

            // A rule matches when every comma-separated part of one of its slash-separated alternatives occurs.
            for (int i = 0; i < deviceList.length; i++) {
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
            // With no matching rule the raw speech goes to the server and the answer, or "" after
            // 2.5 seconds, is returned.
            if (qualifiedKeywordIndex == -1 || awaitingConfirm) {
                lastResult = "";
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
            // Column 0 of a rule is its pattern, so the reply index is drawn from 1 to length - 1;
            // a rule with only a pattern makes nextInt throw IllegalArgumentException.
            int randomIndex = new Random(now.longValue()).nextInt(keywordRules[matchedKeywordIndex].length - 1) + 1;
            response = buildResponse(
                    recognizedValues,
                    keywordRules[matchedKeywordIndex],
                    randomIndex,
                    (String) recognizedValues.get(matchedValueIndex)
            );
            // Commands for the client are returned at once; checkvr replies and plain text fall
            // through to a server query, and the local reply is used only if no server answer
            // arrives within 2.5 seconds.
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
        // The #temperature# placeholder parses this text as a float, so it should hold a plain
        // number or "".
        lastSpeech = text;
    }

    /**
     * Stores the keyword table with the encoded and raw text of each row.
     *
     * @param entries keyword rows
     */
    public void setKeywordTable(String[][] entries) {
        // Each row keeps its id, the text encoded for matching against deviceList, and the raw
        // text for speech and device aliases; null removes the table.
        if (entries == null) {
            keywordTable = null;
            return;
        }

        int[] dimensions = {entries.length, 3};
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
        // Level and scale come back as -1 until setBatteryInfo has stored them; any other key
        // gives "".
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
        // Each call starts one more HeartbeatTask thread, and the constructor already makes one
        // such call.
        new Thread(new HeartbeatTask(this)).start();
    }

    /**
     * Stores the action table with the encoded and raw text of each row.
     *
     * @param entries action rows
     */
    public void setActionTable(String[][] entries) {
        // Same layout as setKeywordTable; these rows serve the camera lookups in buildResponse and
        // the camera list in #showDevice#.
        if (entries == null) {
            actionTable = null;
            return;
        }

        int[] dimensions = {entries.length, 3};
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
        // Calendar months count from 0, hence the -1. Only year, month and day are set, and
        // DAY_OF_WEEK returns 1 for Sunday through 7 for Saturday.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Integer.parseInt(date.substring(0, 4), 10),
                Integer.parseInt(date.substring(4, 6), 10) - 1,
                Integer.parseInt(date.substring(6), 10));
        return calendar.get(Calendar.DAY_OF_WEEK);
    }
}
