/*
 * Static helpers that convert between Date objects, formatted strings and durations, using the
 * local-time patterns COMMON_TIME_FORMAT and SHORT_TIME_FORMAT with the default locale. Each call
 * builds its own SimpleDateFormat. The countdown helpers compare an end date with the current time
 * cut to whole seconds, which they get by formatting and reparsing the time with
 * COMMON_TIME_FORMAT.
 */
package by.melvevia.android.utils;

import android.net.ParseException;

import com.google.analytics.tracking.android.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class MRTimeManager {

	public static final String COMMON_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	public static final String SHORT_TIME_FORMAT = "yyyy-MM-dd";
	public static final String CURRENT_DATE = "current_date";

	private static final String TIME_FORMAT = "%02d:%02d:%02d";

	/**
	 * 
	 * @param totalSecs
	 *            общее время в сек.
	 */

	public static String convertToTimeFormat(long totalSecs) {
		// Example: 3725 seconds gives 1 hour, 2 minutes and 5 seconds, printed as 01:02:05; hours
		// above 99 print with more digits.
		int hours = (int) (totalSecs / 3600);
		int minutes = (int) ((totalSecs % 3600) / 60);
		int seconds = (int) (totalSecs % 60);

		return String.format(TIME_FORMAT, hours, minutes, seconds);

	}

	public static Date getCurrentTime() {
		return new Date(System.currentTimeMillis());
	}

	public static String getShortData() {
		SimpleDateFormat sdfDateTime = new SimpleDateFormat(SHORT_TIME_FORMAT,
				Locale.getDefault());
		return sdfDateTime.format(getCurrentTime());
	}

	public static Date stringToDate(String strDate, String strFromat) {
		Date date = null;
		// Null or empty input returns null without parsing; a parse failure is printed and also
		// yields null.
		if (strDate == null || strDate.length() == 0) {
			return date;
		}
		Log.e(strDate);
		SimpleDateFormat sdf = new SimpleDateFormat(strFromat,
				Locale.getDefault());
		try {
			date = sdf.parse(strDate);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}

	public static String dateToString(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat(COMMON_TIME_FORMAT,
				Locale.getDefault());
		return sdf.format(date);
	}

	public static String dateToString(Date date, String formatStr) {
		SimpleDateFormat sdf = new SimpleDateFormat(formatStr,
				Locale.getDefault());
		return sdf.format(date);
	}

	public static String convertMinToHoursMinTime(int timeMin) {
		int hour = timeMin / 60;
		int min = timeMin % 60;
		// Leaves two %s placeholders for unit labels that the caller fills through String.format;
		// 125 minutes gives "2%s  5%s".
		return hour + "%s  " + min + "%s";
	}

	public static Date addTime(Date date, int timeSec) {
		try {
			// Changes the passed Date in place and returns that same object, so the caller's date
			// moves too; 90 seconds adds 90000 ms.
			date.setTime(date.getTime() + TimeUnit.SECONDS.toMillis(timeSec));

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	public static boolean isCurrentDataAfterDateEnd(Date dateEnd) {
		SimpleDateFormat sdfDateTime = new SimpleDateFormat(COMMON_TIME_FORMAT,
				Locale.getDefault());
		// Formatting and reparsing drops the milliseconds, so an end date on the current second
		// counts as not yet passed.
		String strDateCurrent = sdfDateTime.format(new Date(System.currentTimeMillis()));
		Date dateCurrent = null;
		try {
			dateCurrent = sdfDateTime.parse(strDateCurrent);
		} catch (java.text.ParseException e) {
			e.printStackTrace();
		}

		return dateCurrent.after(dateEnd);
	}

	public static long timeRemaining(Date dateEnd) {
		long timeRemaining = 0;
		SimpleDateFormat sdfDateTime = new SimpleDateFormat(COMMON_TIME_FORMAT,
				Locale.getDefault());
		Date dateCurrent = new Date(System.currentTimeMillis());
		String strDateCurrent = sdfDateTime.format(dateCurrent);
		try {
			dateCurrent = sdfDateTime.parse(strDateCurrent);
			// The result is in milliseconds, negative once dateEnd has passed, and 0 if parsing
			// fails.
			timeRemaining = dateEnd.getTime() - dateCurrent.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (java.text.ParseException e) {
			e.printStackTrace();
		}

		return timeRemaining;
	}

}
