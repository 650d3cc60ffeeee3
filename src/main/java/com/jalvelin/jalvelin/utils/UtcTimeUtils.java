/*
 * Converts between local and UTC timestamps in the yyyy-MM-dd HH:mm:ss pattern and compares dates
 * by calendar day. Local-to-UTC shifts a Calendar back by the zone and daylight offsets.
 * UTC-to-local parses with a UTC formatter and then formats again in the default zone. Every
 * method builds a new SimpleDateFormat per call.
 */
package com.jalvelin.jalvelin.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 日期工具类
 */
@SuppressLint("SimpleDateFormat")
public class UtcTimeUtils {

	private static String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

	public static String getNow() {
		SimpleDateFormat format = new SimpleDateFormat(DEFAULT_PATTERN);
		return format.format(new Date());
	}
	
	/**
	 * 输入utcString，输出localTimeString
	 */
	public static String formatUtcToLocal(String utcTimeString){
		return UtcTimeUtils.convertUtcToLocal(utcTimeString, DEFAULT_PATTERN);
	}

	/**
	 * Converts the local time value to UTC; when value is null, empty or unparsable, gives tomorrow
	 * at this hour plus offset hours, in UTC.
	 * 
	 * @param value
	 *            yyyy-MM-dd HH:mm:ss
	 */
	@SuppressLint("SimpleDateFormat")
	public static String localToUtcOrTomorrow(String value, int pos, int offset) {
		SimpleDateFormat format = new SimpleDateFormat(DEFAULT_PATTERN);
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());
		// Fallback time: tomorrow at the current hour plus offset. The lenient Calendar normalises
		// out-of-range fields, so day 32 rolls into the next month.
		cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + 1);
		cal.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY) + offset);
		if (value != null && !value.equals("")) {
			try {
				cal.setTime(format.parse(value));
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
		}
		// 减去时区偏移，转换为UTC时间
		cal.add(Calendar.MILLISECOND,
				-(cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET)));

		Date date = new Date(cal.getTimeInMillis());
		return format.format(date);
	}

	/**
	 * 把一个UTC时间转换为本地时间
	 */
	@SuppressLint("SimpleDateFormat")
	public static String convertUtcToLocal(String strUtcTime, String pattern) {
		String strLocalTime = "";

		try {
			// Null or empty input returns an empty string.
			if (strUtcTime != null && !strUtcTime.equals("")) {
				SimpleDateFormat sdf = new SimpleDateFormat(pattern);

				sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

				Date utcDate = null;
				try {
					utcDate = sdf.parse(strUtcTime);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// If parsing failed, utcDate is null and format throws, and the outer catch then
				// returns an empty string.
				sdf.setTimeZone(TimeZone.getDefault());
				strLocalTime = sdf.format(utcDate);
			}
		} catch (Exception ex) {
			strLocalTime = "";
			ex.printStackTrace();
		}
		return strLocalTime;
	}

	/**
	 * 判断两个日期是否为同一天
	 */
	@SuppressLint("SimpleDateFormat")
	public static boolean isSameDay(Date day, Date day2) {

		// Compares the year, month and day of both dates in the default time zone, so the time of
		// day does not matter.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String date1 = dateFormat.format(day);
		String date2 = dateFormat.format(day2);
		String[] arr1 = date1.split("-");
		String[] arr2 = date2.split("-");
		System.out.println(Integer.parseInt(arr1[0]) == Integer
				.parseInt(arr2[0]));
		System.out.println(Integer.parseInt(arr1[1]) == Integer
				.parseInt(arr2[1]));
		System.out.println(Integer.parseInt(arr1[2]) == Integer
				.parseInt(arr2[2]));
		if (Integer.parseInt(arr1[0]) == Integer.parseInt(arr2[0])
				&& Integer.parseInt(arr1[1]) == Integer.parseInt(arr2[1])
				&& Integer.parseInt(arr1[2]) == Integer.parseInt(arr2[2])) {
			return true;
		}
		return false;
	}
	
	/**
	 * With offset 0, a null, empty or unparsable value gives the current time tomorrow, in UTC.
	 */
	public static String localToUtc(String dateTime){
		return UtcTimeUtils.localToUtcOrTomorrow(dateTime, 0, 0);
	}

}
