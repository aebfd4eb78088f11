package com.ak.ta.condorcatalogapp.util;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public  class  DateUtils {

	private final static int SECOND_MILLIS = 1000;
	private final static int MINUTE_MILLIS = 60 * SECOND_MILLIS;
	private final static int HOUR_MILLIS = 60 * MINUTE_MILLIS;
	private final static int DAY_MILLIS = 24 * HOUR_MILLIS;

	/**
	 * Relative time string for the given time in millis
	 */
	public static String getTimeAgo(long timeInMilliSeconds, boolean isForChatPage) {
		// isForChatPage has no effect; both overloads give the same text either way.
		return getTimeInLocalMillis(timeInMilliSeconds);
	}

	/**
	 * Relative time string for the given date string
	 *
	 * @param time
	 * @param dateFormat
	 * @param isForChatPage
	 */
	public static String getTimeAgo(String time, String dateFormat, boolean isForChatPage) {
		// An unparseable string becomes 0 ms, so the result is the epoch shown as a dd/MM/yyyy
		// date.
		long milis = getDateInMillis(time, dateFormat);
		return getTimeAgo(milis, isForChatPage);
	}


	/**
	 * Returns quoted date string in new fomat
	 *
	 * @param date
	 * @param inputFormat
	 * @param targetFormat
	 */
	public static String formatDate(String date, String inputFormat, String targetFormat) {

		DateFormat formatter = new SimpleDateFormat(inputFormat);
		DateFormat targetFormater = new SimpleDateFormat(targetFormat);
		Date mdate;
		// Stays empty and is returned as is when the input does not match inputFormat.
		String targetDate = "";
		try {
			mdate = formatter.parse(date);
			targetDate = targetFormater.format(mdate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return targetDate;
	}

	/**
	 * Returns current Unix timestamp
	 */
	public static String getCurrUnixTimeStamp() {
		// Seconds with the milliseconds as a fraction, e.g. 1500000000123 ms gives
		// "1500000000.123"; toPlainString avoids the exponent form "1.500000000123E9".
		double unixStamp = getUnixTimeStamp(Calendar.getInstance().getTimeInMillis());
		return BigDecimal.valueOf(unixStamp).toPlainString();
	}

	private static double getUnixTimeStamp(long millis) {
		double unixStamp = millis / 1000.0;
		return unixStamp;
	}

	public static long getMillTimeStamp(String pUnixStamp) {
		// Throws NumberFormatException on non-numeric text and NullPointerException on null.
		double unixStamp = Double.parseDouble(pUnixStamp);
		return getMillTimeStamp(unixStamp);
	}

	private static long getMillTimeStamp(double unixStamp) {
		// The cast truncates toward zero, so floating rounding can lose one millisecond.
		long mills = (long) (unixStamp * 1000.0);
		return mills;
	}

	public static String getDate(long milliSeconds, String dateFormat, boolean applyTimezone) {
		// Create a DateFormatter object for displaying date in specified format.
		SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

		// Create a calendar object that will convert the date and time value in milliseconds to date.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(milliSeconds);
		if (applyTimezone) {
			// Moves the instant forward by the default zone's offset, e.g. +3600000 ms at UTC+1,
			// while the formatter still formats in the default zone.
			calendar.add(Calendar.MILLISECOND, TimeZone.getDefault().getOffset(calendar.getTimeInMillis()));
		}
		return formatter.format(calendar.getTime());
	}

	public static String getUtcDate(long mills, String dateFormat) {
		// Create a DateFormatter object for displaying date in specified format.
		SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

		// Create a calendar object that will convert the date and time value in milliseconds to date.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(mills);
		// Subtracting the offset makes the default-zone formatter print UTC wall-clock time, e.g.
		// 11:00 local at UTC+1 prints 10:00.
		calendar.add(Calendar.MILLISECOND, TimeZone.getDefault().getOffset(calendar.getTimeInMillis()) * -1);
		return formatter.format(calendar.getTime());
	}

	public static long getDateInMillis(String sourceDate, String format) {
		long milliseconds = 0;
		SimpleDateFormat f = new SimpleDateFormat(format);
		try {
			Date d = f.parse(sourceDate);
			// Returns 0 when parsing fails.
			milliseconds = d.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return milliseconds;
	}

	public static String getFormattedDate(String getPattern, long timeInMillis) {

		SimpleDateFormat df = new SimpleDateFormat(getPattern);
		return df.format(timeInMillis);
	}

	public static String getTimeInLocalMillis(long timeInMilliSeconds) {
		String time = "";
		try {
			// The UTC zone does not change the instant; getTime returns the same Date for any
			// zone.
			Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
			cal.setTimeInMillis(timeInMilliSeconds);

			Date dateUtc = cal.getTime();
			time = getRelativeDate(dateUtc);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}

	public static String getRelativeDate(Date date) {

		Date inputDate = date;
		Date currentDate = new Date();

		SimpleDateFormat format = new SimpleDateFormat("h:mm a");
		format.setTimeZone(TimeZone.getDefault());

		long diff = 0;
		long diffDays = 0;
		try {
			// Calculates the difference between two dates
			diff = currentDate.getTime() - inputDate.getTime();
			// Integer division, so 47 hours counts as 1 day and "under two days" means under 48
			// hours.
			diffDays = diff / DAY_MILLIS;
		} catch (Exception e) {
			e.printStackTrace();
		}

		String outPutdateString;
		if (diff < 0) {/*Future date: relative span of the current time*/
			// 100 is the minimum resolution in milliseconds.
			outPutdateString = android.text.format.DateUtils.getRelativeTimeSpanString(currentDate.getTime(), System.currentTimeMillis(), 100, 4096).toString();
		} else if (diffDays < 2) {/*Less than two days old: relative span of the input date*/
			outPutdateString = android.text.format.DateUtils.getRelativeTimeSpanString(inputDate.getTime(), System.currentTimeMillis(), 100, 4096).toString();
		} else {
			SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
			outPutdateString = formatter.format(inputDate);

		}
		return outPutdateString;
	}
}
