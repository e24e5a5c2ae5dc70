package com.welrirel.fitopiatv.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CalendarUtils {
	private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 00:00 of the Monday of the date's week: the week's boundary.
	 */
	public static Date getWeekdayOfDate(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Monday is 0 days back, Sunday 6
		int daysBack = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		calendar.add(Calendar.DAY_OF_MONTH, -daysBack);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}

	public static String dateToStr(Date date) {
		return new SimpleDateFormat(FORMAT).format(date);
	}

	/**
	 * The milliseconds of a "yyyy-MM-dd HH:mm:ss" text; 0 when it is not of that form.
	 */
	public static long strToDate(String str) {
		try {
			return new SimpleDateFormat(FORMAT).parse(str).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
	}
}
