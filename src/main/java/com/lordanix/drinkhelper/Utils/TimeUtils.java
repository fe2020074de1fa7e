package com.lordanix.drinkhelper.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times as the server and the screens use them: yyyyMMddHHmmss.
 */
public class TimeUtils {

	private static final String TIME_FORMAT = "yyyyMMddHHmmss";

	/** Now, as yyyyMMddHHmmss. */
	public static String getTimeString() {
		// A new format on each call, because SimpleDateFormat is not thread-safe.
		return new SimpleDateFormat(TIME_FORMAT, Locale.CHINA).format(new Date());
	}

	/** Today, as yyyyMMdd. */
	public static String getDateString() {
		return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
	}

	/**
	 * yyyyMMddHHmmss shown as "今天 14:00", "明天 09:00", "后天 20:00" or "03月08日 10:00". Text
	 * that is no such time is returned as it is.
	 */
	public static String getShowTimeForOrder(String time) {
		Date date = parse(time);
		if (date == null) {
			return time;
		}
		Calendar target = Calendar.getInstance();
		target.setTime(date);
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		String hm = new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
		String[] days = {"今天", "明天", "后天"};
		// i is the day offset from today's midnight: 0, 1 or 2.
		for (int i = 0; i < days.length; i++) {
			Calendar start = (Calendar) today.clone();
			start.add(Calendar.DAY_OF_MONTH, i);
			Calendar end = (Calendar) start.clone();
			end.add(Calendar.DAY_OF_MONTH, 1);
			// The start is inclusive and the end exclusive, so exactly 00:00 tomorrow shows as 明天.
			if (!target.before(start) && target.before(end)) {
				return days[i] + " " + hm;
			}
		}
		// Past times and anything three or more days ahead show month and day.
		return new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA).format(date);
	}

	/** Seconds since the given yyyyMMddHHmmss time; 0 for no such time or a future one. */
	public static long getWaitTime(String submitTime) {
		Date date = parse(submitTime);
		if (date == null) {
			return 0;
		}
		// Device clock against device time zone. For example, submitted ten minutes ago gives 600.
		long seconds = (System.currentTimeMillis() - date.getTime()) / 1000;
		return seconds < 0 ? 0 : seconds;
	}

	private static Date parse(String time) {
		// The length check comes first, so an 8-character yyyyMMdd string is rejected without
		// parsing.
		if (time == null || time.length() != TIME_FORMAT.length()) {
			return null;
		}
		try {
			SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT, Locale.CHINA);
			// Lenient parsing rolls out-of-range fields over. For example, hour 25 becomes 01 of
			// the next day.
			format.setLenient(true);
			return format.parse(time);
		} catch (ParseException e) {
			return null;
		}
	}
}
