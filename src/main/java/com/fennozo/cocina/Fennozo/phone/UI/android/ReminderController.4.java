package com.fennozo.cocina.Fennozo.phone.UI.android;
import android.os.Handler;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Turns recognised speech into times, numbers and spoken replies. lastCommand picks the simplified
 * or traditional characters every parser looks for.
 */
public class ReminderController {

	// "00" selects simplified Chinese, "01" traditional Chinese
	String lastCommand = "";
	String[] slots = new String[3];
	String keyword = "";
	boolean awaitingConfirm = false;
	String bufferedText = "";
	// current room temperature reading, empty when no thermometer is present
	String lastSpeech = "";
	String myName = "";
	/**
	 * Seconds since the epoch of the last lotto draw, or -1 before the first.
	 */
	long lottoTime = -1L;
	/**
	 * Cached lotto text such as "07号,23号,", reused within a day.
	 */
	String lastResult = "";
	boolean running = false;
	Thread worker = null;
	Boolean cancelled = false;
	SpeechEngine engine;
	PreferenceUtil configStore;
	StringR prefStore;
	String[] primaryList;
	String[] secondaryList;
	Handler handler;

    private String latLng () {
    	return configStore.getLocation();
    }
    
	/**
	 * Polls for up to 20 whole seconds of wall-clock time and returns the first non-empty
	 * response, or "" if none arrives. The stream is shut down either way.
	 */
	private String fetchRemoteAnswer(String keyword) {

		int timeOverTime = 20;
		HttpStream httpClient = new HttpStream(keyword, "1");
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
     * Returns "hour.minute", so "八点三十分" gives "8.30" and "点整" gives minute 0. Returns "" when
     * there is no 点, when there is neither a 分 after it nor 点整, or when the hour is above 23. A
     * minute above 59 becomes 0, and either part may be empty, as in ".30".
     */
    private String parseTime(String rawText) {

    	String text = TextTools.replaceAll(rawText," ","");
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

    private void stopWorker() {
    	
        cancelled = true;
        running = true;

		if (worker != null) {
			worker.interrupt();
		}

		// Dropping the reference after the interrupt means a repeat call only sets the flags.
		worker = null;
    }

    private String chineseToDigits(String rawText) {
    	String str = "零一二三四五六七八九十壹贰两参肆点";

    	if (lastCommand.equals("01")) {
    		str = "零一二三四五六七八九十壹貳兩参肆點";
    	}
    	
    	for (int i = 0;i < str.length();i++) {
    		// The two tables are matched by index, so they must stay the same length: 十 becomes X,
    		// 壹 1, 贰 and 两 2, 参 3, 肆 4 and 点 a dot. For example, "二十五" becomes "2X5".
    		rawText = TextTools.replaceAll(rawText,str.substring(i,i +1),"0123456789X12234.".substring(i,i +1));
    	}

    	String protocolId = "";
    	int state = 0;

    	// keep only the first run of digits, dots and X (ten)
    	for (int i = 0;i < rawText.length();i++) {
    		// Spaces are skipped without ending a run, and characters before the run are dropped,
    		// so "明天八点" gives "8.".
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

    		// Without a dot, X between two digits vanishes ("2X5" gives "25"). After a digit it
    		// becomes 0 ("2X" gives "20"). Alone it is "10", and at the start it is 1 ("X5" gives
    		// "15").
    		if (num2 == -1) {
    			if (num > 0) {
    				String str2 = "0123456789";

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
    				protocolId = "10";
    			}
    			else {
    				protocolId = replaceFirstOccurrence(protocolId, "X", "1");
    			}
    		}
    		else if (num2 != -1) {
    			// With a dot, a trailing X is 10 ("3.X" gives "3.10"), an X right after the dot is
    			// 1 ("3.X5" gives "3.15"), and a leading X is 1 ("X.5" gives "1.5").
    			if (num > 0) {
    				if (num == protocolId.length() - 1) {
    					protocolId = replaceFirstOccurrence(protocolId, "X", "10");
    				} else if (num2 + 1 == num) {
    					protocolId = replaceFirstOccurrence(protocolId, "X", "1");
    				} else {
    					num2++;
    					if (num2 < num)
    						protocolId = replaceFirstOccurrence(protocolId, "X", "");
    				}
    			}
    			else {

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
    
	private String extractTimer (String rawText) {
		
		if (rawText.equals("")) {
			return "";
		}
		String timerText = "";
		String text = prefStore.encode(rawText);
		
		String tagCode = "*" + prefStore.encode(lastCommand.equals("00")?"计时":"計時");
		
		String eventCode = "*" + prefStore.encode(lastCommand.equals("00")?"记事":"記事");
		
		// The leading * lets a tag at the very start of the text match, since each tag code also
		// starts with *.
		text = "*" + text;
		
		// When both tags appear, the timer tag wins.
		if (text.indexOf(tagCode) != -1) {
			timerText = text.substring(0,text.indexOf(tagCode) + tagCode.length());
		}
		else if (text.indexOf(eventCode) != -1) {
			timerText = text.substring(0,text.indexOf(eventCode) + eventCode.length());	
		}
		
		if (timerText.equals("")) {
			return "";
		}
		
		String[] part = TextTools.splitString(timerText,"*");
		
		return chineseToDigits(rawText.substring(part.length - 2));
	}

	public String batteryStatus() {
		String text = "现在电池电量";
		text += getBatteryInfo("level") + "%,";
		text += getBatteryInfo("status") + ",";
		text += getBatteryInfo("health") + ",";
		text += "温度" + getBatteryInfo("temperature") + "度";

		return text;
	}
	
	/**
	 * Placeholders are filled in a fixed order. The weekday index set below is reused by both
	 * weekday-date blocks, and those blocks fill [getNum] before the general fill at the end.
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

		// The search restarts from the front after each pick, so a chosen text that holds its own
		// "#(" group is expanded too. An unclosed group stops the loop and leaves it and any later
		// groups as written.
		while (true) {
			if (p1 == -1) {
				break;
			}
			p2 = pattern.indexOf(")#", p1 + 2);

			if (p2 == -1) {
				break;
			}
			te = pattern.substring(p1 + 2, p2);

			String[] temp = TextTools.splitString(te, ",");

			tn = System.currentTimeMillis();
			// Each group gets a Random seeded with the current milliseconds, so groups of the same
			// size expanded within one millisecond pick the same position.
			seed = new Random(tn);
			r = seed.nextInt(temp.length);
			pattern = pattern.substring(0, p1) + temp[r]
					+ pattern.substring(p2 + 2);

			p1 = pattern.indexOf("#(");
		}

		// Current date and time

		Date time = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		String timeStamp = sdf.format(time);

		// These are fixed offsets into the yyyyMMddHHmmss string: year 0–4, month 4–6, day 6–8,
		// hour 8–10, minute 10–12.
		int hour = Integer.parseInt(timeStamp.substring(8, 10), 10);
		int min = Integer.parseInt(timeStamp.substring(10, 12), 10);

		int year = Integer.parseInt(timeStamp.substring(0, 4), 10);

		int month = Integer.parseInt(timeStamp.substring(4, 6), 10);

		int day = Integer.parseInt(timeStamp.substring(6, 8), 10);

		// Time, date and weekday placeholders

		pattern = TextTools.replaceAll(pattern, "#hour#",  formatHourLabel(hour));
		// Minutes are padded, so 5 becomes "05".
		pattern = TextTools.replaceAll(pattern, "#min#", TextTools.padLeft(min + "", 2, "0"));
		pattern = TextTools.replaceAll(pattern, "#DAY#", day + "");
		pattern = TextTools.replaceAll(pattern, "#MONTH#", month + "");
		// a is today as 0–6, where 0 is spoken as 天. b and c are the next two days and wrap past
		// 6, so a=6 gives b=0 and c=1.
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
		pattern = TextTools.replaceAll(pattern, "#week#", (a == 0 ? "天" : a)
				+ "");
		pattern = TextTools.replaceAll(pattern, "#week_1#", (b == 0 ? "天" : b)
				+ "");
		pattern = TextTools.replaceAll(pattern, "#week_2#", (c == 0 ? "天" : c)
				+ "");
		pattern = TextTools.replaceAll(pattern, "#myname#", myName);

		// Battery placeholders

		if (pattern.indexOf("#battery_") != -1) {
			if (pattern.indexOf("#battery_all#") != -1) {	
				pattern = TextTools.replaceAll(pattern, "#battery_all#",
						batteryStatus());
			} else if (pattern.indexOf("#battery_level#") != -1) {	
				pattern = TextTools.replaceAll(pattern, "#battery_level#",
						"目前电量是" + getBatteryInfo("level") + "%");
			} else if (pattern.indexOf("#battery_temperature#") != -1) {
				pattern = TextTools.replaceAll(pattern,
						"#battery_temperature#", "目前电池温度为"
								+ getBatteryInfo("temperature") + "度");
			}
		}

		// Room temperature placeholder

		if (pattern.indexOf("#temperature#") != -1) {
			te = "";
			if (lastSpeech.equals("")) {
				te = "还没有温度计,去买一个呗!";
			} else {
				// lastSpeech must be empty or a number, since Float.parseFloat throws otherwise.
				// The bands are below 5, 5–10, 10–18, 18–22, 22–25, 25–28, and 28 up.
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

			pattern = TextTools.replaceAll(pattern, "#temperature#", te);
		}

		pattern = replaceInText(pattern, rawText);

		// Today's lunar date placeholders

		if (pattern.indexOf("#LUNAR_DAY") != -1
				|| pattern.indexOf("#LUNAR_MONTH#") != -1) {

			String lunar = LunarCalendar.solarToLunar(year
					+ "-" + month + "-" + day);

			// The lunar date comes back as year-month-day. Month 1 is spoken as 正, and days below
			// 11 get 初, so day 5 becomes "初5".
			String tp[] = TextTools.splitString(lunar, "-");

			if (tp[1].equals("1") || tp[1].equals("01")) {
				pattern = TextTools.replaceAll(pattern, "#LUNAR_MONTH#",
						"正");
			}
			else {
				pattern = TextTools.replaceAll(pattern, "#LUNAR_MONTH#",
						tp[1]);				
			}

			if (Integer.parseInt(tp[2], 10) < 11) {
				pattern = TextTools.replaceAll(pattern, "#LUNAR_DAY#",
						"初" + tp[2]);

			}
			else {
				pattern = TextTools.replaceAll(pattern, "#LUNAR_DAY#",
						tp[2]);

			}
		}

		// Installed device list placeholder

		if (pattern.indexOf("#showDevice#") != -1) {
			te = "";	

			String devices[] = buildKeywordLists();
			if (devices != null) {
				String part[];

				int count = 0;

				te = replaceInText("您#inText=现在,目前,家#的设备", rawText);

				// devices[0] holds "@@"-separated device names, devices[1] camera names that each
				// get 摄像头, and devices[2] "name**function,function" entries.
				if (! devices[0].equals("")) {

					te += "有";

					part = TextTools.splitString(devices[0],"@@");

					// count adds every split part, empty ones included. It only decides the 还有
					// link and the no-device reply.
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

					part = TextTools.splitString(devices[1],"@@");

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

					part = TextTools.splitString(devices[2],"@@");

					count += part.length;

					for (int i = 0;i < part.length;i++) {
						if (part[i].equals("")) {
							continue;
						}

						String[] p = TextTools.splitString(part[i], "**");
						if (p[0].equals("") || p[1].equals("")) {
							continue;
						}

						te += p[0] + "的";

						String[] px = TextTools.splitString(p[1], ",");

						for (int k = 0;k < px.length;k++) {	
							if (px[k].equals("")) {
								continue;
							}
							te += px[k] + "功能,";
						}

						// Drops the 的 left behind when an entry had no non-empty function.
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

			pattern = TextTools.replaceAll(pattern, "#showDevice#", te);
		}

		// Date of a weekday asked for by number

		if (pattern.indexOf("#Q0_DAY#") != -1 || pattern.indexOf("#Q0_MONTH#") != -1) {

			String intval = chineseToDigits(rawText);

			// An empty or out-of-range number replaces the whole template with a "don't know"
			// reply.
			if (intval.equals("") || Integer.parseInt(intval, 10) > 7) {

				if (pattern.indexOf("#Q0_LUNAR_DAY") != -1 || pattern.indexOf("#Q0_LUNAR_MONTH#") != -1) {
					pattern = "我不知道要帮你查询星期几的农历日期";
				}
				else {
					pattern = "我不知道要帮你查询星期几的日期";
				}

			}
			else {

				pattern = TextTools.replaceAll(pattern, "[getNum]",intval);

				// This counts the days to the asked weekday of next week. With today Wednesday
				// (a=3) and 5 asked, it is 5 + 4 = 9 days, the following Friday.
				int days = Integer.parseInt(intval, 10) + (7 - a);

				Calendar calendar = Calendar.getInstance();
				calendar.add(Calendar.DATE, days);

				String y = calendar.get(Calendar.YEAR) + "";
				String m = (calendar.get(Calendar.MONTH) + 1) + "";
				String d = calendar.get(Calendar.DAY_OF_MONTH) + "";

				if (pattern.indexOf("#Q0_LUNAR_DAY") != -1 || pattern.indexOf("#Q0_LUNAR_MONTH#") != -1) {

					String lunar = LunarCalendar.solarToLunar(y
							+ "-" + m + "-" + d);

					String tp[] = TextTools.splitString(lunar, "-");

					if (tp[1].equals("1") || tp[1].equals("01")) {
						pattern = TextTools.replaceAll(pattern, "#Q0_LUNAR_MONTH#",
								"正");
					}
					else {
						pattern = TextTools.replaceAll(pattern, "#Q_LUNAR_MONTH#",
								tp[1]);				
					}

					if (Integer.parseInt(tp[2], 10) < 11) {
						pattern = TextTools.replaceAll(pattern, "#Q_LUNAR_DAY#",
								"初" + tp[2]);

					}
					else {
						pattern = TextTools.replaceAll(pattern, "#Q_LUNAR_DAY#",
								tp[2]);

					}

				}
				else {
					pattern = TextTools.replaceAll(pattern, "#Q_DAY#",d + "");
					pattern = TextTools.replaceAll(pattern, "#Q_MONTH#",m + "");
				}
			}
		}

		// Date of a weekday in the next week

		if (pattern.indexOf("#Q_DAY#") != -1 || pattern.indexOf("#Q_MONTH#") != -1 || pattern.indexOf("#Q_LUNAR_DAY") != -1 || pattern.indexOf("#Q_LUNAR_MONTH#") != -1) {

			String intval = "";

			// 下星期天 is checked before 星期天 because the second is part of the first. It maps to 7 and
			// plain 星期天 to 0, so with a=3 they land 11 and 4 days ahead.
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

				pattern = TextTools.replaceAll(pattern, "[getNum]",intval);

				int days = Integer.parseInt(intval, 10) + (7 - a);

				Calendar calendar = Calendar.getInstance();
				calendar.add(Calendar.DATE, days);

				String y = calendar.get(Calendar.YEAR) + "";
				String m = (calendar.get(Calendar.MONTH) + 1) + "";
				String d = calendar.get(Calendar.DAY_OF_MONTH) + "";

				if (pattern.indexOf("#Q_LUNAR_DAY") != -1 || pattern.indexOf("#Q_LUNAR_MONTH#") != -1) {

					String lunar = LunarCalendar.solarToLunar(y
							+ "-" + m + "-" + d);

					String tp[] = TextTools.splitString(lunar, "-");

					if (tp[1].equals("1") || tp[1].equals("01")) {
						pattern = TextTools.replaceAll(pattern, "#Q_LUNAR_MONTH#",
								"正");
					}
					else {
						pattern = TextTools.replaceAll(pattern, "#Q_LUNAR_MONTH#",
								tp[1]);				
					}

					if (Integer.parseInt(tp[2], 10) < 11) {
						pattern = TextTools.replaceAll(pattern, "#Q_LUNAR_DAY#",
								"初" + tp[2]);

					}
					else {
						pattern = TextTools.replaceAll(pattern, "#Q_LUNAR_DAY#",
								tp[2]);

					}
				}
				else {
					pattern = TextTools.replaceAll(pattern, "#Q_DAY#",d + "");
					pattern = TextTools.replaceAll(pattern, "#Q_MONTH#",m + "");
				}
			}
		}

		// Lottery numbers, regenerated at most once a day

		if (pattern.indexOf("#lotto#") != -1) {	
			// Six numbers are drawn when none are cached or the last draw is over 86400 seconds
			// (one day) old. Until then the same text is repeated.
			if (lastResult.equals("") || lottoTime == -1 
					|| (System.currentTimeMillis()/1000 - lottoTime) > 86400) {

				lastResult = "";

				int num[] = new int[6];

				int done = 0;

				while (done < 6) {
					tn = System.currentTimeMillis();
					seed = new Random(tn);

					// Each number gets a fresh Random, and the inner loop keeps drawing until it
					// hits a number not yet taken, so the six are distinct and within 1–49.
					while (true) {
						r = seed.nextInt(49) + 1;

						boolean exist = false;
						for (int i = 0;i < done;i++) {
							if (num[i] == r) {
								exist = true;
								break;
							}
						}

						if (! exist) {
							num[done] = r;
							lastResult += TextTools.padLeft(r + "", 2, "0") + "号,";

							done += 1;
							break;
						}
					}
				}

				lottoTime = System.currentTimeMillis() / 1000;
			}
			pattern = TextTools.replaceAll(pattern, "#lotto#", lastResult);
		}

		pattern = TextTools.replaceAll(pattern, "[getLatLng]",
				latLng());

		// Number spoken in the input text

		pattern = TextTools.replaceAll(pattern, "[getNum]",
				chineseToDigits(rawText));

		return pattern;
	}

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
		// Used as #myname# in later expansions.
		myName = name;
	}
	
}
