package com.fennozo.cocina.Fennozo.phone.UI.android;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

/**
 * Solar to Chinese lunar dates, handed on to the lunar library (cn.6tail:lunar).
 */
public class LunarCalendar {

	/**
	 * "y-m-d" solar date to "y-m-d" lunar date; a leap month keeps its month number.
	 */
	public static String solarToLunar(String date) {
		String[] ymd = date.split("-");
		Lunar lunar = Solar.fromYmd(Integer.parseInt(ymd[0].trim(), 10), Integer.parseInt(ymd[1].trim(), 10),
				Integer.parseInt(ymd[2].trim(), 10)).getLunar();
		return lunar.getYear() + "-" + Math.abs(lunar.getMonth()) + "-" + lunar.getDay();
	}
}
